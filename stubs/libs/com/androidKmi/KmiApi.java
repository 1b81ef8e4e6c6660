// Stand-in for the KMI key-server client (not served by a registry). It speaks a line protocol to
// the key server of stubs/server: "GET <userId>" answered by "OK", the subject DN, the certificate
// (Base64 DER) and the password-protected key (Base64), or by "NONE". The certificate and key are
// stored where the KS library looks for the device's certificates.
package com.androidKmi;

import com.lumensoft.ks.KSCertificateLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;

public class KmiApi {
    private Socket socket;

    public boolean kmsConnect(String ip, int port) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), 5000);
            socket.setSoTimeout(10000);
            return true;
        } catch (Exception e) {
            socket = null;
            return false;
        }
    }

    // the certificate's subject DN, or null when the server has none for the user
    public String GetKeyAndCert(String userId) {
        if (socket == null) return null;
        try {
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + userId + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            if (!"OK".equals(in.readLine())) return null;
            String dn = in.readLine();
            byte[] cert = Base64.getDecoder().decode(in.readLine());
            byte[] key = Base64.getDecoder().decode(in.readLine());
            File dir = directoryOf(dn);
            dir.mkdirs();
            Files.write(new File(dir, "signCert.der").toPath(), cert);
            Files.write(new File(dir, "signPri.key").toPath(), key);
            return dn;
        } catch (Exception e) {
            return null;
        }
    }

    public void kmsDisconnect() {
        try {
            if (socket != null) socket.close();
        } catch (Exception ignored) {
        }
        socket = null;
    }

    public void LocalDelKeyAndCert(String dn) {
        File dir = directoryOf(dn);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        dir.delete();
    }

    private static File directoryOf(String dn) {
        return new File(KSCertificateLoader.getStoreDirectory(), dn.replaceAll("[^A-Za-z0-9]", "_"));
    }
}
