/*
 * Tests how LicenseGate.read sorts licence files: no file gives MISSING, a signature that is not
 * Base64 or does not verify gives INVALID, and a file without a signature line gives UNREADABLE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;

public class LicenseGateTest {
    /**
     * Writes the text as UTF-8 into a temporary file, which is removed when the JVM exits.
     */
    private static LicenseInfo readLicence(String text) throws Exception {
        File f = File.createTempFile("licence", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return LicenseGate.read(f);
    }

    @Test
    public void noLicenceFileIsRefused() {
        LicenseInfo info = LicenseGate.read(new File("/nonexistent/dir/licence"));
        assertEquals(LicenseStatus.MISSING, info.getStatus());
    }

    @Test
    public void signatureThatDoesNotVerifyIsRefused() throws Exception {
        String forged = Base64.getEncoder().encodeToString(new byte[256]);
        LicenseInfo info = readLicence("licensee=Someone\nsignature=" + forged + "\n");
        assertEquals(LicenseStatus.INVALID, info.getStatus());
        // The licensee is still read when the signature fails.
        assertEquals("Someone", info.getLicensee());
        // An undecodable signature also gives INVALID, not UNREADABLE.
        assertEquals(LicenseStatus.INVALID, readLicence("licensee=Someone\nsignature=not base64!\n").getStatus());
    }

    @Test
    public void licenceWithoutSignatureIsRefused() throws Exception {
        // Without a signature line the status is UNREADABLE rather than INVALID.
        assertEquals(LicenseStatus.UNREADABLE, readLicence("licensee=Someone\n").getStatus());
    }
}
