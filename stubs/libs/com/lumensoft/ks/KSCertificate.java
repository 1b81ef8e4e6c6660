// Stand-in for the KS certificate library (not served by a registry): a stored certificate with its
// password-protected private key. The key file holds salt(16) | iv(16) | AES-CBC(PKCS#8 key), the
// AES key derived from the certificate password with PBKDF2 (HMAC-SHA256, 10000 rounds).
package com.lumensoft.ks;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KSCertificate {
    private final X509Certificate certificate;
    private final byte[] encryptedKey;

    KSCertificate(X509Certificate certificate, byte[] encryptedKey) {
        this.certificate = certificate;
        this.encryptedKey = encryptedKey;
    }

    public String getSubjectDn() {
        return certificate.getSubjectX500Principal().getName();
    }

    X509Certificate getX509() {
        return certificate;
    }

    // opens the private key with the password; a wrong password throws
    PrivateKey openKey(String password) throws Exception {
        byte[] salt = Arrays.copyOfRange(encryptedKey, 0, 16);
        byte[] iv = Arrays.copyOfRange(encryptedKey, 16, 32);
        byte[] aes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes, "AES"), new IvParameterSpec(iv));
        byte[] pkcs8 = cipher.doFinal(encryptedKey, 32, encryptedKey.length - 32);
        return KeyFactory.getInstance(certificate.getPublicKey().getAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }
}
