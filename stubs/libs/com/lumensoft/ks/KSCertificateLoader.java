// Stand-in for the KS certificate library (not served by a registry): reads the certificates stored
// on the device, one folder each under NPKI/ (signCert.der, signPri.key), as KmiApi stores them.
package com.lumensoft.ks;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Vector;

public class KSCertificateLoader {

    public static File getStoreDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "NPKI");
    }

    public static Vector<KSCertificate> getUserCertificateList(Context context) throws KSException {
        Vector<KSCertificate> list = new Vector<>();
        File[] dirs = getStoreDirectory().listFiles(File::isDirectory);
        if (dirs == null) return list;
        Arrays.sort(dirs);
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (File dir : dirs) {
                byte[] cert = Files.readAllBytes(new File(dir, "signCert.der").toPath());
                byte[] key = Files.readAllBytes(new File(dir, "signPri.key").toPath());
                list.add(new KSCertificate((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(cert)), key));
            }
        } catch (Exception e) {
            throw new KSException("certificate store unreadable", e);
        }
        return list;
    }

    public static int getUserCertificate(String subjectDn, Context context) throws KSException {
        Vector<KSCertificate> list = getUserCertificateList(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubjectDn().equals(subjectDn)) return i;
        }
        return -1;
    }
}
