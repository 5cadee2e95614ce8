package unnamed;

/**
 * The status of a licence and the licensee it names.
 */
public final class LicenseInfo {
    private final LicenseStatus status;
    private final String licensee;

    public LicenseInfo(LicenseStatus status, String licensee) {
        this.status = status;
        this.licensee = licensee;
    }

    public LicenseStatus getStatus() {
        return status;
    }

    public String getLicensee() {
        return licensee;
    }
}
