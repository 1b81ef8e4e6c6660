/*
 * Checks the parameter maps that ConsentParameter builds for user 10001's first patient, and the
 * FOS text that ConsentFacade makes from them. The first test compares global and per-form values
 * with the data HospitalServer serves. It then shows that a visit of type E takes IO_maindr from
 * the ER doctor. The second test builds a FOS for one unfinished and one temp consent and cuts the
 * text at each open-sequence to check how each form is opened.
 */
package com.lorsatix.mplus.fatima;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.ConsentConfig;
import com.lorsatix.mplus.fatima.util.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The consent parameters and the FOS that ConsentFacade builds from them. */
public class ConsentParameterTest extends AppTestBase {

    @Test
    public void parametersComeFromThePatientTheFormAndTheServer() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        PatientInfoVO patient = main.centerMenu.patientInfoVO;
        HashMap<String, String> global = ConsentParameter.makeGlobalParam(patient, "10001", main);
        assertEquals("U0lHTi0xMDAwMQ==", global.get("IO_SIGNIMG"));
        assertEquals("김의사", global.get("IO_maindr"));
        assertEquals("I", global.get("visitType"));

        ArrayList<ConsentSetListVO> forms = new ArrayList<>();
        forms.add(new ConsentSetListVO("101", "7f1c2a10-0101", "F101", "입원 서약서", "Y", "", "1", "N", "Y"));
        forms.add(new ConsentSetListVO("103", "7f1c2a10-0103", "F103", "CT 검사 동의서", "Y", "", "1", "N", "Y"));
        ArrayList<HashMap<String, Object>> items = ConsentParameter.makeNewConsentParam(patient, forms, "김의사", main);
        assertEquals("61병동/6101", items.get(0).get("IO_roomNo"));
        assertEquals("800101", items.get(0).get("IO_PT_birthday"));
        // The admission date is compared through Util.addSlashDate, so the check follows whatever
        // format the patient record holds.
        assertEquals(Util.addSlashDate(patient.getAdDate()), items.get(0).get("IO_ADdate"));
        // Two forms built in one call must each get a different IO_ocr_cd.
        assertFalse(items.get(0).get("IO_ocr_cd").equals(items.get(1).get("IO_ocr_cd")));

        // Changing the patient to visit type E makes makeGlobalParam take IO_maindr from erDrNm
        // instead of the main doctor.
        patient.setVisitType("E");
        patient.setErDrNm("한응급");
        assertEquals("한응급", ConsentParameter.makeGlobalParam(patient, "10001", main).get("IO_maindr"));
    }

    @Test
    public void fosOpensNewFormsByGuidAndSavedOnesByRid() throws Exception {
        ConsentActivity main = login("10001", "1234");
        pickPatient(main, 0);
        PatientInfoVO patient = main.centerMenu.patientInfoVO;
        ArrayList<ConsentListVO> saved = new ArrayList<>();
        saved.add(main.consentCenterAdapter.arrayList.get(0));     // 1001 UNFINISHED: written anew
        saved.add(main.consentCenterAdapter.arrayList.get(1));     // 1002 TEMP: its saved data
        HashMap<String, Object> data = new HashMap<>();
        data.put("globalParam", ConsentParameter.makeGlobalParam(patient, "10001", main));
        data.put("consentParam", ConsentParameter.makeConsent(patient, saved, "김의사", "patient", main));
        // createFOS reads the two maps under the keys globalParam and consentParam.
        String fos = new ConsentFacade(main).createFOS(data);

        assertTrue(fos.contains("<param key='UrlParam'>" + ConsentConfig.SERVER_URL + "</param>"));
        // The cut assumes form 1 appears before form 2 in the text, and that each marker occurs
        // once.
        String first = fos.substring(fos.indexOf("open-sequence='1'"), fos.indexOf("open-sequence='2'"));
        String second = fos.substring(fos.indexOf("open-sequence='2'"));
        // An unfinished consent is opened from its form guid as VIEWER_FORM.
        assertTrue(first.contains("VIEWER_FORM") && first.contains("<param name='guid'>7f1c2a10-0101</param>"));
        // A temp consent is opened from its saved rid as VIEWER_DATA. The rid appears only as a
        // name param, never as a key param, and the state travels as a CDATA key param.
        assertTrue(second.contains("VIEWER_DATA") && second.contains("<param name='rid'>1002</param>"));
        assertFalse(second.contains("<param key='rid'>"));
        assertTrue(second.contains("<param key='consentState'><![CDATA[TEMP]]></param>"));
    }
}
