/*
 * Checks SignWrapper against the certificate store that KSCertificateLoader points to. certificate
 * opens a user's certificate only with that user's password, and isCertificate reports whether one
 * is loaded. signData output is then verified on its own with the JDK against signCert.der in the
 * store. deleteAll removes that file.
 */
package com.lorsatix.mplus.fatima;

import android.util.Base64;

import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lumensoft.ks.KSCertificateLoader;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SignWrapper against the key server stand-in: the certificate password and the signature. */
public class SignatureTest extends AppTestBase {

    @Test
    public void certificateOpensOnlyWithItsPassword() {
        SignWrapper sign = SignWrapper.getInstance();
        // Both a wrong password and an unknown user return false, and leave nothing loaded for the
        // user.
        assertFalse(sign.certificate(app, "10001", "wrong"));
        assertFalse(sign.isCertificate("10001"));
        assertFalse(sign.certificate(app, "99999", "doctor1234"));
        assertTrue(sign.certificate(app, "10001", "doctor1234"));
        assertTrue(sign.isCertificate("10001"));
    }

    @Test
    public void signatureVerifiesWithTheUsersCertificate() throws Exception {
        SignWrapper sign = SignWrapper.getInstance();
        assertTrue(sign.certificate(app, "20001", "nurse5678"));
        // The data is signed as "ab12^cd34", but it verifies over "ab12cd34", so the caret is not
        // part of the signed bytes.
        String signature = sign.signData("20001", "ab12^cd34");
        // This takes the first directory in the store, which here holds the one certificate just
        // opened.
        File dir = KSCertificateLoader.getStoreDirectory().listFiles()[0];
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new FileInputStream(new File(dir, "signCert.der")));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert);
        verifier.update("ab12cd34".getBytes("UTF-8"));
        // Flag 0 is Base64.DEFAULT.
        assertTrue(verifier.verify(Base64.decode(signature, 0)));
        sign.deleteAll();
        assertFalse(new File(dir, "signCert.der").exists());
    }
}
