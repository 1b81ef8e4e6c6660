/*
 * Sends one file as the only part, named uploadFile, of a multipart/form-data POST. The file is
 * streamed in 4096-byte chunks after the part header. The result is true only for an HTTP 200
 * reply, and the reply body is never read.
 */
package com.lorsatix.mplus.fatima.httpTask;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 동의서 이미지 업로드. 파일을 multipart/form-data 로 fileName(예: 202612/17/x.jpg) 이름으로 올린다.
 * 서버가 받았으면 true.
 */
public class HttpImageUpload extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "HttpImageUpload";

    private String url = "";
    private File file;
    private String fileName = "";

    public HttpImageUpload(String url, File file, String fileName) {
        this.url = url;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The boundary is "----" plus 32 random hex digits, so it is practically never found
        // inside the file bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream out = con.getOutputStream();
            // The opening boundary line carries the leading "--". The blank line after
            // Content-Type separates the part headers from the file bytes.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            in.close();
            // The closing boundary ends with "--". The CRLF before it belongs to the delimiter,
            // not the file, so the file bytes arrive unchanged.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();

            boolean ok = con.getResponseCode() == HttpURLConnection.HTTP_OK;
            con.disconnect();
            return ok;
        } catch (Exception e) {
            // A missing file, a timeout (10 s to connect, 30 s to read) or any I/O error lands
            // here and gives false, the same result as a non-200 reply.
            Log.e(TAG, "upload failed: " + fileName, e);
            return false;
        }
    }
}
