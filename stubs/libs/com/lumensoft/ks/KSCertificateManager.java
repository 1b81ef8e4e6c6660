// Stand-in for the KS certificate library (not served by a registry): password check.
package com.lumensoft.ks;

import java.io.UnsupportedEncodingException;

public class KSCertificateManager {

    // true only when the password opens the certificate's private key
    public static boolean checkPwd(KSCertificate certificate, String password) throws KSException, UnsupportedEncodingException {
        try {
            certificate.openKey(password);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
