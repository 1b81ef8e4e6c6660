// Stand-in for the KS certificate library (not served by a registry): signs data (UTF-8) with the
// certificate's private key, SHA256withRSA; the signature verifies with the certificate.
package com.lumensoft.ks;

import java.security.Signature;

public class KSSign {

    public static byte[] koscomSign(KSCertificate certificate, String data, String password) throws KSException {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(certificate.openKey(password));
            signature.update(data.getBytes("UTF-8"));
            return signature.sign();
        } catch (Exception e) {
            throw new KSException("sign failed", e);
        }
    }
}
