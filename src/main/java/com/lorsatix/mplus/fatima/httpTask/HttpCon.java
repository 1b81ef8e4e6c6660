/*
 * Runs one SOAP call off the main thread. doInBackground builds the envelope from action and the
 * data map, POSTs it to url and reads the whole response. It then hands the response to xmlToJson,
 * which walks the XML recursively through readElement. The resulting JSON string reaches callers
 * through onPostExecute or get().
 */
package com.lorsatix.mplus.fatima.httpTask;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 웹서비스(ASMX) 호출. action 을 SOAP 1.1 로 요청하고, 응답 XML 을 JSON 문자열로 바꿔 돌려준다.
 * 요소 이름(접두어 포함)과 속성이 키가 되고, 텍스트만 있는 요소는 그 텍스트, 빈 요소는 "",
 * 같은 이름이 반복되면 배열이 된다. 실패하면 "".
 */
public class HttpCon extends AsyncTask<Void, Void, String> {

    private static final String TAG = "HttpCon";
    private static final String NAMESPACE = "http://tempuri.org/";

    private String url = "";
    /**
     * Each entry becomes one child element named by its key. Keys and values of any type are
     * turned into text, and a null value becomes an empty element.
     */
    private HashMap data;
    private String action = "";

    public HttpCon(String url, HashMap data, String action) {
        this.url = url;
        this.data = data;
        this.action = action;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder body = new StringBuilder();
            body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            body.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
            body.append("<soap:Body><").append(action).append(" xmlns=\"").append(NAMESPACE).append("\">");
            if (data != null) {
                // HashMap iteration order is not defined, so the parameter elements are not in
                // insertion order.
                for (Object entry : data.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    // Only the values are escaped. Keys go in as written, so they must already be
                    // valid XML element names.
                    body.append("<").append(e.getKey()).append(">")
                            .append(escape(e.getValue() == null ? "" : e.getValue().toString()))
                            .append("</").append(e.getKey()).append(">");
                }
            }
            body.append("</").append(action).append("></soap:Body></soap:Envelope>");

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + NAMESPACE + action + "\"");
            // The body is written in full and the stream is closed before the response code is
            // read.
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // Any status other than 200, including a SOAP fault sent with 500, ends here without
            // reading the body.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, action + " HTTP " + con.getResponseCode());
                return "";
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Bytes are collected first and decoded once, so a UTF-8 character split across two
            // 4096-byte reads is not garbled.
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                buffer.write(buf, 0, read);
            }
            in.close();
            con.disconnect();
            return xmlToJson(buffer.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, action + " failed", e);
            return "";
        }
    }

    private static String escape(String value) {
        // Escapes the three characters that break element text. & goes first so the entities added
        // after it are not escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String xmlToJson(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.START_TAG) ;
        JSONObject root = new JSONObject();
        root.put(parser.getName(), readElement(parser));
        return root.toString();
    }

    // parser 는 START_TAG 에 있다. 끝나면 그 요소의 END_TAG 에 있다.
    private static Object readElement(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        // Attributes and child elements share one object. A child with the same name as an
        // attribute turns that key into an array of the attribute value and the child.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Object child = readElement(parser);
                // The first occurrence is stored directly. A second one turns the key into a
                // two-item array and later ones are appended, e.g. <r><i>1</i><i>2</i><i>3</i></r>
                // gives {"i":["1","2","3"]}. A single <i> stays a plain value, so readers must
                // handle both shapes.
                Object old = object.opt(name);
                if (old == null) {
                    object.put(name, child);
                } else if (old instanceof JSONArray) {
                    ((JSONArray) old).put(child);
                } else {
                    object.put(name, new JSONArray().put(old).put(child));
                }
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                // Whitespace between child elements also lands here, but it is dropped when the
                // element has children or attributes.
                text.append(parser.getText());
            }
        }
        // An element with no attributes and no children yields its text, and an empty element
        // yields "". Once an element has attributes or children its text is discarded, e.g. <a
        // x="1">hi</a> gives {"x":"1"}.
        return object.length() == 0 ? text.toString() : object;
    }
}
