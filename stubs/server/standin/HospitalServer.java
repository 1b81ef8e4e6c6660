// Stand-in for the hospital's web services, which can't be had here: HospitalSvc.asmx,
// ConsentSvc.asmx, fileUploadAll.aspx and DataTempImage/ on port 8070, and the key server that
// KmiApi reaches on port 7800. It listens on 127.0.0.1, keeps its data in memory, loaded from
// seed.json beside it, and answers every SOAP call as an ASMX service would, computed from that
// data and the request. Run it with the README's command; tests start and stop it in-process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class HospitalServer {
    public static final int SERVICE_PORT = 8070;
    public static final int KEY_PORT = 7800;

    private static HospitalServer running;

    private HttpServer http;
    private ServerSocket keySocket;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String[]> keys = new HashMap<>();   // user -> DN, certificate, key (Base64)
    private final Map<String, X509Certificate> certificates = new HashMap<>();
    private int ocrNumber = 0;

    /** Every SOAP call received, as its operation ("op") and parameters; tests read it. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("hospital stand-in on 127.0.0.1:" + SERVICE_PORT + " (key server " + KEY_PORT + "); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    public static synchronized HospitalServer start() throws Exception {
        stop();
        HospitalServer server = new HospitalServer();
        server.load(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.seed", "stubs/server/standin/seed.json"))), StandardCharsets.UTF_8));
        server.listen();
        running = server;
        return server;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        try {
            running.keySocket.close();
        } catch (Exception ignored) {
        }
        running = null;
    }

    public List<Map<String, String>> table(String name) {
        return tables.get(name);
    }

    // ---------------------------------------------------------------- data

    private void load(String json) throws Exception {
        Matcher m = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(json);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))));
        }
        m.appendTail(sb);
        JSONObject seed = new JSONObject(sb.toString());
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!(seed.get(name) instanceof JSONArray)) continue;
            JSONArray rows = seed.getJSONArray(name);
            List<Map<String, String>> table = Collections.synchronizedList(new ArrayList<>());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Map<String, String> record = new LinkedHashMap<>();
                for (Iterator<String> k = row.keys(); k.hasNext(); ) {
                    String key = k.next();
                    record.put(key, row.getString(key));
                }
                table.add(record);
            }
            tables.put(name, table);
        }
        for (Map<String, String> consent : tables.get("consents")) {
            for (String name : imagesOf(consent)) files.put(name, pageImage(name));
        }
        for (Map<String, String> user : tables.get("users")) makeCertificate(user);
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : tables.get(table)) {
            if (value != null && value.equals(row.get(key))) return row;
        }
        return null;
    }

    private List<Map<String, String>> select(String table, Predicate<Map<String, String>> where) {
        synchronized (tables.get(table)) {
            return tables.get(table).stream().filter(where).collect(Collectors.toList());
        }
    }

    private static String digits(String pid) {
        return pid == null ? "" : pid.replaceFirst("^0+", "");
    }

    private static List<String> imagesOf(Map<String, String> consent) {
        String images = consent.getOrDefault("images", "");
        return images.isEmpty() ? new ArrayList<>() : Arrays.asList(images.split(","));
    }

    // a plain placeholder page: white, one grey block
    private static byte[] pageImage(String name) throws Exception {
        BufferedImage image = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 210, 297);
        g.setColor(Color.GRAY);
        g.fillRect(20, 20, 170, 40 + Math.abs(name.hashCode() % 200));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // the user's key pair and self-signed certificate; the key is sealed with the certificate password
    private void makeCertificate(Map<String, String> user) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + user.get("emplno") + ",OU=Consent,O=Hospital,C=KR");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(new BigInteger(64, new SecureRandom())));
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365 * 86400000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        tbs.setSignature(algorithm);
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(certificate.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(certificate);
        v.add(algorithm);
        v.add(new DERBitString(signer.sign()));
        byte[] der = new DERSequence(v).getEncoded(ASN1Encoding.DER);
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));

        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        byte[] aes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(user.get("certPwd").toCharArray(), salt, 10000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        sealed.write(salt);
        sealed.write(iv);
        sealed.write(cipher.doFinal(pair.getPrivate().getEncoded()));

        Base64.Encoder b64 = Base64.getEncoder();
        keys.put(user.get("emplno"), new String[]{x509.getSubjectX500Principal().getName(), b64.encodeToString(der), b64.encodeToString(sealed.toByteArray())});
        certificates.put(user.get("emplno"), x509);
    }

    // ---------------------------------------------------------------- network

    private void listen() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, SERVICE_PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        keySocket = new ServerSocket();
        keySocket.setReuseAddress(true);
        keySocket.bind(new InetSocketAddress(local, KEY_PORT));
        Thread keyThread = new Thread(this::serveKeys, "key-server");
        keyThread.setDaemon(true);
        keyThread.start();
    }

    private void serveKeys() {
        while (!keySocket.isClosed()) {
            try (Socket client = keySocket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                String[] entry = line != null && line.startsWith("GET ") ? keys.get(line.substring(4).trim()) : null;
                String answer = entry == null ? "NONE\n" : "OK\n" + String.join("\n", entry) + "\n";
                client.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/DataTempImage/")) {
                Map<String, String> get = new LinkedHashMap<>();
                get.put("op", "DataTempImage");
                get.put("name", path.substring("/DataTempImage/".length()));
                requests.add(get);
                byte[] image = files.get(get.get("name"));
                reply(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
            } else if (path.equals("/fileUploadAll.aspx")) {
                reply(exchange, upload(exchange.getRequestHeaders().getFirst("Content-Type"), body) ? 200 : 400, "text/plain", "OK".getBytes());
            } else if (path.equals("/HospitalSvc.asmx") || path.equals("/ConsentSvc.asmx")) {
                String xml = new String(body, StandardCharsets.UTF_8);
                // The operation is taken from the first element inside soap:Body, and the
                // SOAPAction header is never read. An ASMX service routes on the SOAPAction header
                // by default. So when a request's header and body name different operations, this
                // code answers the one named in the body.
                Matcher op = Pattern.compile("<soap:Body>\\s*<(\\w+)[^>]*>(.*)</\\1>", Pattern.DOTALL).matcher(xml);
                if (!op.find()) {
                    reply(exchange, 400, "text/plain", new byte[0]);
                    return;
                }
                Map<String, String> p = new LinkedHashMap<>();
                p.put("op", op.group(1));
                Matcher param = Pattern.compile("<(\\w+)>(.*?)</\\1>|<(\\w+)\\s*/>", Pattern.DOTALL).matcher(op.group(2));
                while (param.find()) {
                    if (param.group(3) != null) p.put(param.group(3), "");
                    else p.put(param.group(1), param.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
                }
                requests.add(p);
                String result = answer(p.get("op"), p);
                String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                        + "<soap:Body><" + p.get("op") + "Response xmlns=\"http://tempuri.org/\">"
                        + (result == null ? "" : "<" + p.get("op") + "Result>" + result + "</" + p.get("op") + "Result>")
                        + "</" + p.get("op") + "Response></soap:Body></soap:Envelope>";
                reply(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes());
            } catch (Exception ignored) {
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // multipart/form-data: every file part is kept under the name it was given
    private boolean upload(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return false;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        boolean any = false;
        int start = text.indexOf(b);
        while (start >= 0) {
            int next = text.indexOf(b, start + b.length());
            if (next < 0) break;
            String part = text.substring(start + b.length(), next);
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(part);
            if (headerEnd >= 0 && name.find()) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                files.put(new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        content.getBytes(StandardCharsets.ISO_8859_1));
                any = true;
            }
            start = next;
        }
        return any;
    }

    // ---------------------------------------------------------------- answers

    private static String xml(String tag, Map<String, String> fields, Predicate<String> keep) {
        StringBuilder sb = new StringBuilder("<").append(tag).append(">");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!keep.test(e.getKey())) continue;
            String v = e.getValue() == null ? "" : e.getValue();
            sb.append("<").append(e.getKey()).append(">")
                    .append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(e.getKey()).append(">");
        }
        return sb.append("</").append(tag).append(">").toString();
    }

    private static String list(String tag, List<Map<String, String>> rows, Predicate<String> keep) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows) sb.append(xml(tag, row, keep));
        return sb.toString();
    }

    private static Predicate<String> in(String... keys) {
        return Arrays.asList(keys)::contains;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static final Map<String, String> STATE_NAMES = new HashMap<>();

    static {
        STATE_NAMES.put("UNFINISHED", "미작성");
        STATE_NAMES.put("TEMP", "임시저장");
        STATE_NAMES.put("VERBAL", "구두동의");
        STATE_NAMES.put("ELECTR_CMP", "전자서명");
        STATE_NAMES.put("CERTIFY_CMP", "인증완료");
        STATE_NAMES.put("PAPER_OUT", "출력");
    }

    // a consent as the app reads it (ConsentVO), filled in from its form and patient
    private Map<String, String> consentRecord(Map<String, String> c) {
        Map<String, String> form = find("forms", "FormCd", c.get("FormCd"));
        Map<String, String> patient = patient(c.get("pid"));
        Map<String, String> dept = find("depts", "deptcd", patient.get("orddeptcd"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("ConsentMstRid", c.get("ConsentMstRid"));
        r.put("ConsentStateDisp", STATE_NAMES.getOrDefault(c.get("ConsentState"), c.get("ConsentState")));
        r.put("ConsentName", form.get("FormName"));
        r.put("HosType", "111");
        r.put("PatientCode", patient.get("pid"));
        r.put("VisitType", patient.get("mode"));
        r.put("orderNo", c.getOrDefault("orderNo", "0"));
        r.put("OrderCd", c.getOrDefault("OrderCd", ""));
        r.put("OrderNm", c.getOrDefault("OrderNm", patient.get("diagnm")));
        r.put("ClnDeptCd", patient.get("orddeptcd"));
        r.put("ClnDeptNm", dept == null ? "" : dept.get("deptnm"));
        r.put("Ward", patient.getOrDefault("ward", ""));
        r.put("RoomCd", patient.getOrDefault("roomcd", ""));
        r.put("FormRid", form.get("FormRid"));
        r.put("FormCd", form.get("FormCd"));
        r.put("FormGuid", form.get("FormGuid"));
        r.put("PrntCnt", "0");
        r.put("OcrNumber", c.getOrDefault("OcrNumber", ""));
        r.put("ConsentState", c.get("ConsentState"));
        r.put("CreateUserId", c.get("CreateUserId"));
        r.put("CreateUserName", c.get("CreateUserName"));
        r.put("CreateDateTime", c.getOrDefault("CreateDateTime", c.get("ClnDate")));
        r.put("ClnDate", c.get("ClnDate"));
        r.put("Cretno", patient.get("cretno"));
        r.put("OcrTagYN", "Y");
        return r;
    }

    private Map<String, String> patient(String pid) {
        for (Map<String, String> p : tables.get("patients")) {
            if (digits(p.get("pid")).equals(digits(pid))) return p;
        }
        return null;
    }

    private static List<String> states(String quoted) {
        List<String> states = new ArrayList<>();
        Matcher m = Pattern.compile("'([A-Z_]+)'").matcher(quoted == null ? "" : quoted);
        while (m.find()) states.add(m.group(1));
        return states;
    }

    private static boolean between(String day, String from, String to) {
        return day != null && (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    private String answer(String op, Map<String, String> p) throws Exception {
        switch (op) {
            case "doLogin": {
                Map<String, String> user = find("users", "emplno", p.get("userid"));
                if (user == null || !md5(user.get("pwd")).equals(p.get("pwd"))) return null;
                return xml("UserVO", user, in("emplno", "name", "unitnm", "dutplcedeptcd", "dutplcedeptnm", "jobkindcd", "jobkindnm", "mobile"));
            }
            case "GetWardList":
                return list("DeptListVO", tables.get("wards"), in("deptcd", "deptnm"));
            case "GetDeptList":
                return list("DeptListVO", select("depts", d -> "SR".equals(p.get("ordtype")) || d.get("modes").contains(p.get("ordtype"))), in("deptcd", "deptnm"));
            case "GetDoctorList": {
                List<Map<String, String>> doctors = select("doctors", d -> d.get("deptcd").equals(p.get("orddeptcd")));
                if (!doctors.isEmpty()) {
                    Map<String, String> all = new LinkedHashMap<>();
                    all.put("doctorid", "");
                    all.put("doctornm", "전체");
                    doctors.add(0, all);
                }
                return list("DocListVO", doctors, in("doctorid", "doctornm"));
            }
            case "GetInPatList":
            case "GetOutPatList":
            case "GetErPatList":
            case "GetOpPatList":
            case "GetSrPatList":
                return list("PatListVO", patients(op, p), k -> !k.startsWith("IO_"));
            case "GetPatientInfo": {
                Map<String, String> pt = patient(p.get("pid"));
                return pt == null ? "" : xml("PatientInfoVO", patientInfo(pt), k -> true);
            }
            case "GetConsentSetList": {
                List<Map<String, String>> forms = new ArrayList<>();
                for (Map<String, String> mark : select("bookmarks", b -> b.get("userid").equals(p.get("userNo")))) {
                    forms.add(formRecord(find("forms", "FormCd", mark.get("formcd"))));
                }
                return list("ConsentSetVO", forms, k -> true);
            }
            case "SetUserFormSetList": {
                boolean known = find("forms", "FormCd", p.get("formcd")) != null
                        && select("bookmarks", b -> b.get("userid").equals(p.get("userid")) && b.get("formcd").equals(p.get("formcd"))).isEmpty();
                if (known) {
                    Map<String, String> mark = new LinkedHashMap<>();
                    mark.put("userid", p.get("userid"));
                    mark.put("formcd", p.get("formcd"));
                    tables.get("bookmarks").add(mark);
                }
                return "<responseData>" + (known ? 1 : 0) + "</responseData>";
            }
            case "DelUserFormSetList": {
                boolean removed = tables.get("bookmarks").removeIf(b -> b.get("userid").equals(p.get("userid")) && b.get("formcd").equals(p.get("formcd")));
                return "<responseData>" + (removed ? 1 : 0) + "</responseData>";
            }
            case "UpdateUserSetup": {
                Map<String, String> user = find("users", "emplno", p.get("userid"));
                if (user != null) user.put("mobile", p.get("status"));
                return "<responseData>" + (user == null ? 0 : 1) + "</responseData>";
            }
            case "GetSignImage": {
                Map<String, String> user = find("users", "emplno", p.get("userid"));
                return user == null ? null : "<SignImage>" + user.get("signImage") + "</SignImage>";
            }
            case "GetOcrTag":
                synchronized (this) {
                    return String.format("OCR%s%04d", day(0), ++ocrNumber);
                }
            case "GetUnfinishedListPerDoctor": {
                List<String> states = states(p.get("status"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> c : select("consents", c -> c.get("CreateUserId").equals(p.get("userid"))
                        && states.contains(c.get("ConsentState")) && between(c.get("ClnDate"), p.get("fromdd"), p.get("todd")))) {
                    rows.add(unfinishedRecord(c));
                }
                return list("UnFinishedListVO", rows, k -> true);
            }
            case "GetConsentList": {
                List<String> states = states(p.get("consetState"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> c : select("consents", c -> digits(c.get("pid")).equals(digits(p.get("patientCode")))
                        && states.contains(c.get("ConsentState")) && between(c.get("ClnDate"), p.get("startDt"), p.get("endDt"))
                        && ("ALL".equals(p.get("jobkindcd")) || c.get("JobKindCd").equals(p.get("jobkindcd"))))) {
                    rows.add(consentRecord(c));
                }
                return list("ConsentVO", rows, k -> true);
            }
            case "GetCategoryForDropdown":
                return list("CategoryVO", select("categories", c -> c.get("parent").equals(p.get("categoryId"))), in("CategoryType", "CategoryId", "CategoryName"));
            case "GetConsentBySearch": {
                String id = p.getOrDefault("categoryId", "");
                String word = p.getOrDefault("keyWord", "");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> f : select("forms", f -> (id.isEmpty() || f.get("CategoryId").equals(id)
                        || find("categories", "CategoryId", f.get("CategoryId")).get("parent").equals(id)) && f.get("FormName").contains(word))) {
                    rows.add(formRecord(f));
                }
                return list("ConsentBySearchVO", rows, k -> true);
            }
            case "CheckConsentState": {
                Map<String, String> c = find("consents", "ConsentMstRid", p.get("consentmstrid"));
                return c == null ? "-1" : c.get("ConsentState").equals(p.get("consent_state")) ? "0" : "1";
            }
            case "GetConsentImage": {
                Map<String, String> c = find("consents", "ConsentMstRid", p.get("consentMstRid"));
                List<Map<String, String>> rows = new ArrayList<>();
                if (c != null) {
                    for (String name : imagesOf(c)) {
                        Map<String, String> image = new LinkedHashMap<>();
                        image.put("ConsentMstRid", c.get("ConsentMstRid"));
                        image.put("ConsentImageRid", String.valueOf(rows.size() + 1));
                        image.put("FormRid", find("forms", "FormCd", c.get("FormCd")).get("FormRid"));
                        image.put("ImagePath", name.substring(0, name.lastIndexOf('/') + 1));
                        image.put("ImageFilename", name.substring(name.lastIndexOf('/') + 1));
                        image.put("CompleteYn", "Y");
                        image.put("CreateUserId", c.get("CreateUserId"));
                        image.put("CreateDatetime", c.getOrDefault("CreateDateTime", c.get("ClnDate")));
                        rows.add(image);
                    }
                }
                return list("ConsentImageVO", rows, k -> true);
            }
            case "SaveTempData":
            case "SaveCompleteAll":
                return save(op.equals("SaveTempData") ? "TEMP" : p.get("consentState"), p);
            case "SaveDelete": {
                Map<String, String> c = find("consents", "ConsentMstRid", p.get("consentMstRidInt"));
                boolean deleted = c != null && !p.getOrDefault("reasonForUseN", "").isEmpty() && tables.get("consents").remove(c);
                if (deleted) c.put("DeleteReason", p.get("reasonForUseN"));
                return deleted ? "1" : "0";
            }
            default:
                // An unknown operation throws here, and handle turns that into a 500 with the
                // exception text as plain text. An ASMX service answers such a call with a SOAP
                // fault envelope instead.
                throw new IllegalArgumentException("unknown operation " + op);
        }
    }

    // patient lists: the mode's patients of that day, by state, department, doctor, ward and patient id
    private List<Map<String, String>> patients(String op, Map<String, String> p) {
        String state = p.getOrDefault("patstat", "");
        String mode;
        switch (op) {
            case "GetInPatList": mode = "I"; break;
            case "GetOutPatList": mode = "O"; break;
            case "GetErPatList": mode = "E"; break;
            case "GetOpPatList": mode = "P"; break;
            default:
                mode = "O".equals(state) ? "O" : "ER".equals(state) ? "E" : "I";
                state = "";
        }
        String day = p.getOrDefault("srchdd", "");
        String onlyState = state;
        return select("patients", pt -> pt.get("mode").equals(mode)
                && (mode.equals("I") ? pt.get("indd").compareTo(day) <= 0 : pt.get("orddd").equals(day))
                && (onlyState.isEmpty() || onlyState.equals("A")
                    || (onlyState.equals("C") ? !select("consents", c -> c.get("pid").equals(pt.get("pid")) && c.get("ConsentState").equals("UNFINISHED")).isEmpty()
                        : onlyState.equals(pt.get("stat"))))
                && (p.getOrDefault("orddeptcd", "").isEmpty() || p.get("orddeptcd").equals(pt.get("orddeptcd")))
                && (p.getOrDefault("doctorid", "").isEmpty() || p.get("doctorid").equals(pt.get("doctorid")))
                && (p.getOrDefault("wardcd", "").isEmpty() || p.get("wardcd").equals(pt.get("ward")))
                && (p.getOrDefault("pid", "").isEmpty() || digits(p.get("pid")).equals(digits(pt.get("pid")))));
    }

    private Map<String, String> patientInfo(Map<String, String> pt) {
        Map<String, String> ward = find("wards", "deptcd", pt.get("ward"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("IO_Pt_ID", pt.get("pid"));
        r.put("IO_sex_age_y_m", pt.get("sa"));
        r.put("IO_Pt_Name", pt.get("hngnm"));
        r.put("IO_HosType", pt.get("instcd"));
        r.put("IO_Ward", ward == null ? "" : ward.get("deptnm"));
        r.put("IO_RoomNo", pt.getOrDefault("roomcd", ""));
        r.put("IO_ADdate", pt.get("indd"));
        r.put("IO_VisitType", pt.get("mode"));
        r.put("IO_DeptCd", pt.get("orddeptcd"));
        r.put("IO_DeptNm", pt.get("deptnm"));
        r.put("IO_DxNm", pt.get("diagnm"));
        r.put("IO_MaindrId", pt.get("doctorid"));
        r.put("IO_MaindrNm", pt.get("doctornm"));
        r.put("IO_ErdrNm", pt.get("mode").equals("E") ? pt.get("doctornm") : "");
        r.put("IO_CretNo", pt.get("cretno"));
        for (Map.Entry<String, String> e : pt.entrySet()) {
            if (e.getKey().startsWith("IO_")) r.put(e.getKey(), e.getValue());
        }
        return r;
    }

    private Map<String, String> formRecord(Map<String, String> f) {
        Map<String, String> sub = find("categories", "CategoryId", f.get("CategoryId"));
        Map<String, String> main = find("categories", "CategoryId", sub.get("parent"));
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[]{"FormRid", "FormGuid", "FormCd", "FormName"}) r.put(k, f.get(k));
        r.put("SetAuth", "Y");
        r.put("FullCategoryName", main.get("CategoryName") + " > " + sub.get("CategoryName"));
        r.put("PrntCnt", "1");
        r.put("PrintOnly", f.get("PrintOnly"));
        r.put("OcrTagYN", "Y");
        return r;
    }

    private Map<String, String> unfinishedRecord(Map<String, String> c) {
        Map<String, String> full = consentRecord(c);
        Map<String, String> form = find("forms", "FormCd", c.get("FormCd"));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("pid", full.get("PatientCode"));
        r.put("formcd", full.get("FormCd"));
        r.put("formnm", full.get("ConsentName"));
        r.put("hngnm", patient(c.get("pid")).get("hngnm"));
        r.put("orderdate", full.get("ClnDate"));
        r.put("printonly", form.get("PrintOnly"));
        r.put("certtarget", c.getOrDefault("certTarget", ""));
        r.put("consentstate", full.get("ConsentState"));
        r.put("consentmstrid", full.get("ConsentMstRid"));
        r.put("orddd", full.get("ClnDate"));
        r.put("ordtype", full.get("VisitType"));
        r.put("orddeptcd", full.get("ClnDeptCd"));
        r.put("orderno", full.get("orderNo"));
        r.put("ordercd", full.get("OrderCd"));
        r.put("ocrnumber", full.get("OcrNumber"));
        r.put("cretno", full.get("Cretno"));
        r.put("createusername", full.get("CreateUserName"));
        r.put("formrid", full.get("FormRid"));
        r.put("formguid", full.get("FormGuid"));
        return r;
    }

    // SaveTempData / SaveCompleteAll: a new consent for consentMstRid -1, else that one; answers its id or "0"
    private synchronized String save(String state, Map<String, String> p) throws Exception {
        Map<String, String> form = find("forms", "FormRid", p.get("formRid"));
        Map<String, String> user = find("users", "emplno", p.get("userId"));
        if (form == null || user == null || patient(p.get("patientCode")) == null) return "0";
        if ("CERTIFY_CMP".equals(state)) {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(certificates.get(p.get("userId")));
            verifier.update(p.getOrDefault("certTarget", "").replace("^", "").getBytes(StandardCharsets.UTF_8));
            if (p.getOrDefault("certResult", "").isEmpty() || !verifier.verify(Base64.getMimeDecoder().decode(p.get("certResult")))) return "0";
        }
        Map<String, String> c;
        if ("-1".equals(p.get("consentMstRid"))) {
            int max = 0;
            for (Map<String, String> row : tables.get("consents")) max = Math.max(max, Integer.parseInt(row.get("ConsentMstRid")));
            c = new LinkedHashMap<>();
            c.put("ConsentMstRid", String.valueOf(max + 1));
            c.put("pid", patient(p.get("patientCode")).get("pid"));
            c.put("FormCd", form.get("FormCd"));
            c.put("ClnDate", p.get("clnDate"));
            c.put("JobKindCd", user.get("jobkindcd"));
            c.put("CreateUserId", p.get("userId"));
            c.put("CreateUserName", p.get("createUserName"));
            tables.get("consents").add(c);
        } else {
            c = find("consents", "ConsentMstRid", p.get("consentMstRid"));
            if (c == null) return "0";
        }
        c.put("ConsentState", state);
        c.put("CreateDateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        for (String k : new String[]{"dataXml", "formXml", "orderNo", "certResult", "certTarget"}) {
            if (p.containsKey(k)) c.put(k, p.get(k));
        }
        c.put("OcrNumber", p.getOrDefault("ocrCode", ""));
        if (p.containsKey("imageFileJson")) {
            JSONObject images = new JSONObject(p.get("imageFileJson"));
            List<String> names = new ArrayList<>();
            for (int i = 1; images.has("imageFile" + i); i++) names.add(images.getString("imageFile" + i));
            c.put("images", String.join(",", names));
        }
        return c.get("ConsentMstRid");
    }
}
