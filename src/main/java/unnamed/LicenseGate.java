package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

/**
 * Reads the licence file named in the settings and checks its signature against the shipped public key.
 */
public final class LicenseGate {
    /** The public half of the licence key (X.509, RSA 2048); no private half is kept. */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnVY98wCBj13ubtOKBjC4BmRsKI1uuo4DMnW+dQKXcXCkrzsMl9C1dr4bThX0/3szwLKj0wboCeEXj4IVCHNlqHR5WZxjbfStfte5IVndCRuAGpyZ4CCUYYE6gSjZfMyVq3oc0Bo+serQPSm9euLNhqKiF3Sp4A/AlZx85Il9BPmS/V+U0WqmTVGGWRxTPX6pN9biHBAn8K+nMgIZ0hFWG3dY8/s4cyngu87fEpbHYJBbhnzipr61qk5UjozaFoIXuXdawHxBNogco3DcZe3RNskjPVVmcsVWP3cv76Pu/Ik9BtOAvmZmxOijSgOZt2E+/JqXRogsqIniu529CPiRDwIDAQAB";

    private LicenseGate() {
    }

    public static void check(SystemInspector inspector) {
        inspector.checkLicense(read(new File(Main.licenseFile)));
    }

    /** The licence file holds the properties licensee and signature (Base64 SHA256withRSA of the licensee). */
    public static LicenseInfo read(File file) {
        if (!file.isFile()) {
            return new LicenseInfo(LicenseStatus.MISSING, null);
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (Exception e) {
            return new LicenseInfo(LicenseStatus.UNREADABLE, null);
        }
        String licensee = p.getProperty("licensee");
        String signature = p.getProperty("signature");
        if (licensee == null || signature == null) {
            return new LicenseInfo(LicenseStatus.UNREADABLE, null);
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(key);
            s.update(licensee.getBytes(StandardCharsets.UTF_8));
            if (s.verify(Base64.getDecoder().decode(signature.trim()))) {
                return new LicenseInfo(LicenseStatus.VALID, licensee);
            }
        } catch (Exception e) {
            // A signature that cannot be decoded does not verify.
        }
        return new LicenseInfo(LicenseStatus.INVALID, licensee);
    }
}
