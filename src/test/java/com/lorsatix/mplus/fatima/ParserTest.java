/*
 * Exercises the network and parsing layer without any screen. The call helper turns key/value
 * pairs into a request map, runs HttpCon against ConsentConfig.SERVER_URL and blocks on the answer
 * text. The tests feed that text to DataParser, build SoapObject trees by hand for SoapParser, and
 * build an XmlDocument directly. AppTestBase supplies app, the running HospitalServer and
 * lastRequest, which returns the fields the server received for an action. The first test stops
 * the server, so its empty-answer check has to come after every call that needs a reply.
 */
package com.lorsatix.mplus.fatima;

import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.httpTask.SoapParser;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.ConsentConfig;
import com.lorsatix.mplus.fatima.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HttpCon's SOAP envelope and JSON, DataParser's answer shapes, SoapParser and the toolkit's XML. */
public class ParserTest extends AppTestBase {

    /**
     * pairs is read two at a time as key then value, so an odd count throws on the last key.
     * execute().get() blocks until the task ends, so the returned string is always the finished
     * answer.
     */
    private String call(String service, String action, String... pairs) throws Exception {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return new HttpCon(ConsentConfig.SERVER_URL + service, data, action).execute().get();
    }

    /**
     * Today's date goes out without slashes, with an empty state and doctor id. The action picks
     * which list the server returns, for example GetOutPatList or GetOpPatList.
     */
    private String patients(String action, String dept, String pid) throws Exception {
        return call("HospitalSvc.asmx", action, "srchdd", Util.removeSlashStr(Util.nowDate()), "patstat", "",
                "orddeptcd", dept, "pid", pid, "doctorid", "");
    }

    @Test
    public void httpConPostsAnEnvelopeAndGivesTheAnswerAsJson() throws Exception {
        JSONObject envelope = new JSONObject(call("HospitalSvc.asmx", "GetDeptList", "ordtype", "P", "note", "<a & b>"))
                .getJSONObject("soap:Envelope");
        assertEquals("P", lastRequest("GetDeptList").get("ordtype"));
        assertEquals("<a & b>", lastRequest("GetDeptList").get("note"));
        assertEquals("http://schemas.xmlsoap.org/soap/envelope/", envelope.getString("xmlns:soap"));
        JSONObject response = envelope.getJSONObject("soap:Body").getJSONObject("GetDeptListResponse");
        assertEquals("http://tempuri.org/", response.getString("xmlns"));
        JSONArray depts = response.getJSONObject("GetDeptListResult").getJSONArray("DeptListVO");
        assertEquals(2, depts.length());
        // The first department row has an empty code, and it still parses as the string "".
        assertEquals("", depts.getJSONObject(0).getString("deptcd"));
        Object state = new JSONObject(call("ConsentSvc.asmx", "CheckConsentState", "consentmstrid", "1002", "consent_state", "TEMP"))
                .getJSONObject("soap:Envelope").getJSONObject("soap:Body").getJSONObject("CheckConsentStateResponse").get("CheckConsentStateResult");
        // The state result is compared as the string "0", not as a number.
        assertEquals("0", state);

        // With the server stopped, the call gives an empty string instead of throwing.
        standin.HospitalServer.stop();
        assertEquals("", call("HospitalSvc.asmx", "GetWardList"));
    }

    @Test
    public void dataParserReadsListsOneRecordAndEmptyAnswers() throws Exception {
        ArrayList<DeptListVO> wards = DataParser.getWardNDeptList(app, call("HospitalSvc.asmx", "GetWardList"));
        assertEquals(3, wards.size());
        assertEquals("51병동", wards.get(1).getDeptNm());

        // The request uses pid "23457", but the answer carries the seven-digit "0023457". A single
        // match must still come back as a one-element list.
        ArrayList<PatientListVO> one = DataParser.getPatientList(app, patients("GetOutPatList", "IM", "23457"));
        assertEquals(1, one.size());
        assertEquals("최수진", one.get(0).getHngNm());
        assertEquals("0023457", one.get(0).getPid());

        // An answer with no rows gives an empty list, not null.
        assertEquals(0, DataParser.getPatientList(app, patients("GetOpPatList", "IM", "")).size());
        // The answer is written by hand: one PatListVO object instead of an array, with an empty
        // dschnoti field. Parsing must not fail on the blank.
        String oneWithABlank = "{\"soap:Envelope\":{\"soap:Body\":{\"GetInPatListResponse\":{\"xmlns\":\"http://tempuri.org/\","
                + "\"GetInPatListResult\":{\"PatListVO\":{\"pid\":\"12345\",\"hngnm\":\"홍길동\",\"dschnoti\":\"\"}}}}}}";
        assertEquals("홍길동", DataParser.getPatientList(app, oneWithABlank).get(0).getHngNm());
        // An unknown pid makes getPatientInfo return null rather than an empty record.
        assertEquals(null, DataParser.getPatientInfo(app, call("HospitalSvc.asmx", "GetPatientInfo", "pid", "999")));

        // This request key is spelled consentMstRid, unlike the consentmstrid key in
        // CheckConsentState.
        ArrayList<ConsentImageListVO> images = DataParser.getConsentImageList(app, call("ConsentSvc.asmx", "GetConsentImage", "consentMstRid", "1003"));
        assertEquals(2, images.size());
        assertEquals("seed/1003/", images.get(0).getImagePath());
        assertEquals("page2.jpg", images.get(1).getImageFileName());
    }

    @Test
    public void soapParserReadsRowsAndBlanksEmptyElements() {
        SoapObject wards = new SoapObject("http://tempuri.org/", "GetWardListResult")
                .addProperty("DeptListVO", new SoapObject("", "DeptListVO").addProperty("deptcd", " W51 ").addProperty("deptnm", "51병동"))
                .addProperty("DeptListVO", new SoapObject("", "DeptListVO").addProperty("deptcd", "W61").addProperty("deptnm", "61병동"));
        ArrayList<DeptListVO> list = SoapParser.getWardNDeptList(wards);
        assertEquals(2, list.size());
        assertEquals("W51", list.get(0).getDeptCd());

        SoapObject images = new SoapObject("", "GetConsentImageResult").addProperty("ConsentImageVO",
                new SoapObject("", "ConsentImageVO").addProperty("ImagePath", "a/").addProperty("ImageFilename", new SoapObject("", "anyType")));
        ConsentImageListVO image = SoapParser.getConsentImageList(images).get(0);
        assertEquals("a/", image.getImagePath());
        assertEquals("", image.getImageFileName());

        SoapObject unfinished = new SoapObject("", "r").addProperty("ConsentWriteVO", new SoapObject("", "ConsentWriteVO")
                .addProperty("pid", "0023456").addProperty("formguid", new SoapObject("", "anyType")));
        assertEquals("", SoapParser.getUnfinishedListPerDoctor(unfinished).get(0).getFormGuid());

        // A null result gives an empty list. A missing hngnm property reads as "".
        assertEquals(0, SoapParser.getPatientList(null).size());
        assertEquals("", SoapParser.getPatientList(new SoapObject("", "r").addProperty("PatListVO",
                new SoapObject("", "PatListVO").addProperty("pid", "1"))).get(0).getHngNm());
    }

    @Test
    public void xmlDocumentFindsElementsAndWritesEscapedXml() {
        XmlDocument document = new XmlDocument();
        // createElement(name, parent) attaches the new element under parent. The root still has to
        // be set on its own with setRootElement.
        XmlElement form = document.createElement("form", null);
        document.setRootElement(form);
        XmlElement item = document.createElement("item", form);
        item.setValue("a<b&c");
        XmlElement nested = document.createElement("Item", item);
        nested.appendAttribute("key", "x\"y");
        // Tag lookup ignores case, so "ITEM" matches both item and Item.
        assertEquals(2, document.getElementByTagName("ITEM").size());
        assertEquals(nested, document.getElementByXpath("/form/item/Item").get(0));
        // item's text value is not written while it has a child element: only the child appears.
        // Attribute quotes are escaped as &quot;.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><form><item><Item key=\"x&quot;y\"></Item></item></form>", document.getXmlString());
        nested.setParent(form, true);
        item.removeChild(nested);
        assertEquals("<item>a&lt;b&amp;c</item>", item.getXmlString());
        assertTrue(document.getElementByXpath("/form/Item").contains(nested));
        // Index 0 is the only attribute, key, so the element is written bare.
        nested.removeAttribute(0);
        assertEquals("<Item></Item>", nested.getXmlString());
    }
}
