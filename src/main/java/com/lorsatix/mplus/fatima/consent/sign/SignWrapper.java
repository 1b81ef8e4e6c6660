/*
 * Keeps one shared map of signing certificates keyed by user id and signs data with them.
 * certificate() gets a subject DN from the key server, finds that DN among the certificates stored
 * on the device, checks the password, and only then stores a CertificateInfo for the user.
 * signData() reads that entry, so it returns null until certificate() has succeeded for the same
 * user id; isCertificate() reports whether that has happened. deleteAll() passes each stored
 * subject DN to LocalDelKeyAndCert and then empties the map.
 */
package com.lorsatix.mplus.fatima.consent.sign;

import com.lorsatix.mplus.fatima.util.ConsentConfig;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.androidKmi.KmiApi;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateLoader;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSException;
import com.lumensoft.ks.KSSign;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SignWrapper {

    private static final String TAG = "SignWrapper";
    private KmiApi kmiApi = new KmiApi();
    private static SignWrapper instance;
    private Map<String, CertificateInfo> certificateMap = new HashMap<>();

    /**
     * Created on the first call; every later caller gets the same instance and therefore the same
     * certificate map.
     */
    public static SignWrapper getInstance() {
        if (instance == null) {
            instance = new SignWrapper();
        }
        return instance;
    }

    public void deleteAll() {
        for (String key : certificateMap.keySet()) {
            if (certificateMap.get(key) != null) {
                kmiApi.LocalDelKeyAndCert(certificateMap.get(key).getCertificate().getSubjectDn());
            }
        }
        // The map is cleared only after the loop, because removing entries while iterating its key
        // set would throw ConcurrentModificationException.
        certificateMap.clear();
    }

    public boolean isCertificate(String userId) {
        return certificateMap.containsKey(userId);
    }

    /**
     * Returns the Base64 signature text, or null when no certificate is registered for userId or
     * when signing throws KSException.
     */
    public String signData(String userId, String signData) {
        String certResult = null;
        CertificateInfo certificate = certificateMap.get(userId);
        if (certificate != null) {
            try {
                // Strip the '^' separators before signing
                String hashValue = signData.replaceAll("\\^", "");
                byte[] result = KSSign.koscomSign(certificate.getCertificate(), hashValue, certificate.getPassword());
                // Base64.DEFAULT wraps lines every 76 characters and adds a trailing newline, so
                // callers get multi-line text rather than a single token.
                certResult = new String(Base64.encode(result, Base64.DEFAULT));
            } catch (KSException e) {
                e.printStackTrace();
            }
        }
        return certResult;
    }

    /**
     * Returns true only after the download, the DN lookup and the password check all succeed; any
     * failure returns false and keeps any earlier entry for this user, while success overwrites
     * it.
     */
    public boolean certificate(Context context, String userId, String password) {
        String certDN = downloadCertificate(userId);
        Log.e(TAG, "certDN -- > " + certDN);
        if (certDN == null) {
            return false;
        }

        try {
            Vector<KSCertificate> certificateVector = KSCertificateLoader.getUserCertificateList(context);
            int index = KSCertificateLoader.getUserCertificate(certDN, context);
            // The result is used as a position in certificateVector, and a negative value means no
            // certificate on the device matched certDN.
            if (index < 0) {
                return false;
            }
            KSCertificate certificate = certificateVector.get(index);
            boolean certFlag = KSCertificateManager.checkPwd(certificate, password);
            if (!certFlag) {
                return false;
            }

            CertificateInfo certificateInfo = new CertificateInfo(certificate, password);
            certificateMap.put(userId, certificateInfo);
        } catch (KSException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Fetches the user's key and certificate from the key server; returns the certificate's subject DN
    private String downloadCertificate(String userId) {
        String certDN = null;
        if (kmiApi.kmsConnect(ConsentConfig.KMS_IP, ConsentConfig.KMS_PORT)) {
            certDN = kmiApi.GetKeyAndCert(userId);
        }
        // Disconnect runs even when the connect failed; certDN then stays null, so certificate()
        // returns false.
        kmiApi.kmsDisconnect();
        return certDN;
    }

}
