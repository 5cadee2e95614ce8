package unnamed;

/**
 * The outcome of the licence check; only VALID lets the program run.
 */
public enum LicenseStatus {
    VALID("The licence is valid."),
    MISSING("No licence file was found."),
    UNREADABLE("The licence file cannot be read."),
    INVALID("The licence signature does not verify.");

    public static final String HELP_MESSAGE =
            "Place a licence file issued for you at the path named by the setting main.licenseFile.";

    private final String message;

    LicenseStatus(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
