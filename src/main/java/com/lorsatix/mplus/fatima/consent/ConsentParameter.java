/*
 * Builds the key-value maps a consent form needs: one global map for the signing doctor, and a
 * list of per-form maps that merge patient data with each consent entry. The signature image and
 * OCR tag are fetched from the hospital web service through HttpCon, and Util helpers turn each
 * XML reply into rows before the first row is read. makeNewConsentParam prepares forms that have
 * not been started, and makeConsent prepares existing entries of two kinds, chosen by a type
 * string. All methods are static and share no state, and a failed call leaves an empty string in
 * place instead of stopping the build.
 */
package com.lorsatix.mplus.fatima.consent;

import android.content.Context;

import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Holds only static builders; each call returns fresh maps, so callers own and may change the
 * results.
 */
public class ConsentParameter {

    private static final String TAG = "ConsentParameter";

    //    Signature 사용자 전자서명
    public static HashMap<String, String> makeGlobalParam(PatientInfoVO patientInfoVO, String signDoctorId, Context mContext) {

        // Stays empty when patientInfoVO is null, so callers get an empty map rather than null and
        // no server call is made.
        HashMap<String, String> result = new HashMap<>();

        if (patientInfoVO != null) {
            String nowDate = Util.logTime();

            // Stays "" when the request fails or returns no rows, so IO_SIGNIMG is always present
            // in the map.
            String signImage = "";

            HashMap<String, String> mData = new HashMap<>();
            mData.put("userid", signDoctorId);
            // Sends the signing doctor's id as "userid" to the GetSignImage operation.
            HttpCon httpCon = new HttpCon(ConsentConfig.SERVER_URL + "HospitalSvc.asmx", mData, "GetSignImage");
            try {
                // get() waits for the request to finish, so this method returns only after the
                // server replies or the wait fails.
                String rts = httpCon.execute().get();
                // The XML reply becomes a JSONObject, then a JSON string, then a list of row maps;
                // only the first row's SignImage is used.
                JSONObject object = Util.xmltoJsonObject(rts);
                String res = Util.xmlToJsonString(object);
                ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, res);
                if (mapArrayList.size() > 0) {
                    signImage = mapArrayList.get(0).get("SignImage");
                }

            } catch (ExecutionException | InterruptedException e) {
                // Only these two exceptions are caught and printed; anything thrown while parsing
                // the reply still propagates to the caller.
                e.printStackTrace();
            }

            result.put("userid", signDoctorId);
            result.put("IO_device", "M");
            result.put("visitType", patientInfoVO.getVisitType());
            // The same timestamp fills the sign date, sign time and print time, so the three
            // fields always match.
            result.put("IO_signdate", nowDate);
            result.put("IO_signtime", nowDate);
            result.put("IO_printtime", nowDate);
            // Getting the main doctor name assumes it is non-null, since equals is called on it.
            result.put("IO_maindr", patientInfoVO.getMainDrNm().equals("") ? "" : patientInfoVO.getMainDrNm());
            result.put("IO_SIGNIMG", signImage);

            // This runs after the main doctor entry on purpose: for visit type "E" with a
            // non-empty ER doctor name, it overwrites IO_maindr, so the ER doctor wins.
            if (patientInfoVO.getVisitType().equals("E") && !patientInfoVO.getErDrNm().equals(""))
                result.put("IO_maindr", patientInfoVO.getErDrNm());
        }

        return result;
    }


    public static ArrayList<HashMap<String, Object>> makeNewConsentParam(PatientInfoVO patientInfoVO, ArrayList consentList, String userName, Context mContext) {

        // Gets one map per element of consentList, in the same order; an empty list gives an empty
        // result and makes no server calls.
        ArrayList<HashMap<String, Object>> result = new ArrayList<>();

        for (int i = 0; i < consentList.size(); i++) {

            // Every element must be a ConsentSetListVO, or the cast throws ClassCastException.
            ConsentSetListVO consentSetListVO = (ConsentSetListVO) consentList.get(i);

            // Fetched once per form, so n forms cost n blocking server calls; "" is used when a
            // call fails.
            String ocrTag = getOcrTag(mContext);

            HashMap<String, Object> consentItem = new HashMap<>();

            // Always "true" here, unlike makeConsent, which derives it from the consent state.
            consentItem.put("newConsent", "true");

//            webService 실행하기 위한 환자정보
            consentItem.put("hospitalCretno", patientInfoVO.getCretNo());
            consentItem.put("ward", patientInfoVO.getWard());
            consentItem.put("roomNo", patientInfoVO.getRoomNo());

            consentItem.put("IO_ocr_cd", ocrTag);                    //  OCR 바코드
            consentItem.put("outDate", patientInfoVO.getDschDd());     // 퇴원일자

            consentItem.put("mainDrId", patientInfoVO.getMainDrId());           // 주치의 아이디

            // The form guid is always set for new consents; makeConsent sets it only for
            // UNFINISHED entries.
            consentItem.put("guid", consentSetListVO.getFormGuid());
            consentItem.put("IO_formname", consentSetListVO.getFormName());
            consentItem.put("IO_INPUTNM", userName);


            consentItem.put("formCd", consentSetListVO.getFormCd());
            consentItem.put("formRid", consentSetListVO.getFormRid());
            // 환자 정보
            consentItem.put("IO_Pt_ID", patientInfoVO.getPid());                       // 환자번호
            consentItem.put("IO_sex_age_y_m", patientInfoVO.getSa());                  // 성별 / 나이 ( 년 / 개월 )
            consentItem.put("IO_Pt_name", patientInfoVO.getPatientNm());               // 환자명
            consentItem.put("IO_JuminNo", patientInfoVO.getJuminNo());                 // 주민번호
            // Keeps the text before the first "-", for example "123456-7" gives "123456"; with no
            // dash, the whole string is kept.
            consentItem.put("IO_PT_birthday", patientInfoVO.getJuminNo().split("-")[0]);  // 생년월일
            // This value is always replaced by the ward/room rule further down.
            consentItem.put("IO_roomNo", patientInfoVO.getRoomNo());                   // 병동번호 / 병상
            consentItem.put("IO_ADdate", Util.addSlashDate(patientInfoVO.getAdDate()));// 입원일자
            consentItem.put("IO_Dept", patientInfoVO.getDeptHngNm());                          // 진료과
            consentItem.put("IO_Dept2", patientInfoVO.getDeptEngNm());                          // 전공과
            consentItem.put("IO_DeptCd", patientInfoVO.getDeptCd());                          // 진료과코드
            // Left blank for new consents, whereas makeConsent fills it from the operating
            // department name.
            consentItem.put("IO_OPdept", "");                          // 수술과
            consentItem.put("IO_OPdr", patientInfoVO.getOpDrNm());                        // 집도의
            consentItem.put("IO_Dx", patientInfoVO.getDxNm());                            // 진단명

            // 중증도 분류
            consentItem.put("IO_bp", patientInfoVO.getBp());
            consentItem.put("IO_dm", patientInfoVO.getDm());
            consentItem.put("IO_heart", patientInfoVO.getHeart());
            consentItem.put("IO_kidney", patientInfoVO.getKidney());
            consentItem.put("IO_respiration", patientInfoVO.getRespiration());
            consentItem.put("IO_hx", patientInfoVO.getHx());
            consentItem.put("IO_allergy", patientInfoVO.getAllergy());
            consentItem.put("IO_drug", patientInfoVO.getDrug());
            consentItem.put("IO_smoking", patientInfoVO.getSmoking());

            consentItem.put("IO_idio", patientInfoVO.getIdio());
            consentItem.put("IO_nacrotics", patientInfoVO.getNacrotics());
            consentItem.put("IO_airway", patientInfoVO.getAirway());
            consentItem.put("IO_hemorrhage", patientInfoVO.getHemorrhage());
            consentItem.put("IO_status_etc", patientInfoVO.getStatusEtc());

            // Combines ward and room, for example ward "5A" and room "12" give "5A/12"; if either
            // is empty the field is ""; a null ward or room would throw on toString.
            if (consentItem.get("ward").toString().length() > 0 && consentItem.get("roomNo").toString().length() > 0) {
                consentItem.put("IO_roomNo", consentItem.get("ward") + "/" + consentItem.get("roomNo"));
            } else {
                consentItem.put("IO_roomNo", "");
            }

            // For outpatient visits (type "O") in department code "2010300000", the main doctor
            // name replaces the operating doctor set earlier, so this must stay after that put.
            if (patientInfoVO.getVisitType().equals("O") && patientInfoVO.getDeptCd()
                    .equals("2010300000")) {
                consentItem.put("IO_OPdr", patientInfoVO.getMainDrNm());
            }

            result.add(consentItem);
        }

        return result;
    }


    /**
     * @param userName 로그인 된 사용자 이름
     */
    public static ArrayList<HashMap<String, Object>> makeConsent(PatientInfoVO patientInfoVO, ArrayList consentList, String userName, String type, Context mContext) {

        // Holds one map per consentList element, in order; the shared patient fields are filled
        // the same way as in makeNewConsentParam.
        ArrayList<HashMap<String, Object>> result = new ArrayList<>();

        for (int i = 0; i < consentList.size(); i++) {

            // Reset for every element so values never carry over from the previous entry.
            String orderNo = "";            // 주문번호
            String orderCd = "";            // 오더코드
            String ocrNumber = "";          // ocr number
            String cretNo = "";             // 등록번호
            String consentState = "";       // 동의서 상태
            String consentMstRid = "";      // 동의서 마스터 rid
            String consentName = "";        // 동의서 명
            String formCd = "";             // 서식코드
            String formRid = "";            // 서식 rid
            String formGuid = "";           // 서식 guid

            // Only the exact string "patient" selects ConsentListVO; any other type value casts to
            // ConsentWriteListVO, and a mismatched element throws ClassCastException.
            if (type.equals("patient")) {
                ConsentListVO consentListVO = (ConsentListVO) consentList.get(i);
                orderNo = consentListVO.getOrderNo();
                orderCd = consentListVO.getOrderCd();
                ocrNumber = consentListVO.getOcrNumber();
                cretNo = consentListVO.getCretno();
                consentState = consentListVO.getConsentState();
                consentMstRid = consentListVO.getConsentMstRid();
                consentName = consentListVO.getConsentName();
                formCd = consentListVO.getFormCd();
                formRid = consentListVO.getFormRid();
                formGuid = consentListVO.getFormGuid();
            } else {
                ConsentWriteListVO consentListVO = (ConsentWriteListVO) consentList.get(i);
                orderNo = consentListVO.getOrderNo();
                orderCd = consentListVO.getOrderCd();
                ocrNumber = consentListVO.getOcrNumber();
                cretNo = consentListVO.getCretNo();
                consentState = consentListVO.getConsentState();
                consentMstRid = consentListVO.getConsentMstRid();
                // Write-list entries supply their name through getFormNm, not getConsentName.
                consentName = consentListVO.getFormNm();
                formCd = consentListVO.getFormCd();
                formRid = consentListVO.getFormRid();
                formGuid = consentListVO.getFormGuid();
            }

            HashMap<String, Object> consentItem = new HashMap<>();

            String newConsent = "false";

            // Only the exact state "UNFINISHED" marks the entry as new; any other state, including
            // a different case, keeps "false". A null state would throw.
            if (consentState.equals("UNFINISHED")) {
                newConsent = "true";
            }

            consentItem.put("newConsent", newConsent);

//            webService 실행하기 위한 환자정보
            consentItem.put("hospitalCretno", patientInfoVO.getCretNo());
            consentItem.put("ward", patientInfoVO.getWard());
            consentItem.put("roomNo", patientInfoVO.getRoomNo());

            consentItem.put("orderNo", orderNo);
            consentItem.put("orderCd", orderCd);
            consentItem.put("IO_ocr_cd", ocrNumber);                    //  OCR 바코드
            // Kept apart from hospitalCretno: this is the entry's own cretno, while hospitalCretno
            // comes from the patient record.
            consentItem.put("consentCretno", cretNo);
            consentItem.put("outDate", patientInfoVO.getDschDd());     // 퇴원일자

            consentItem.put("mainDrId", patientInfoVO.getMainDrId());           // 주치의 아이디

            consentItem.put("consentState", consentState);
            // The consent master rid goes under the key "rid".
            consentItem.put("rid", consentMstRid);
            consentItem.put("IO_formname", consentName);
            consentItem.put("IO_INPUTNM", userName);

            consentItem.put("formCd", formCd);
            consentItem.put("formRid", formRid);
            // 환자 정보
            consentItem.put("IO_Pt_ID", patientInfoVO.getPid());                       // 환자번호
            consentItem.put("IO_sex_age_y_m", patientInfoVO.getSa());                  // 성별 / 나이 ( 년 / 개월 )
            consentItem.put("IO_Pt_name", patientInfoVO.getPatientNm());               // 환자명
            consentItem.put("IO_JuminNo", patientInfoVO.getJuminNo());                 // 주민번호
            consentItem.put("IO_PT_birthday", patientInfoVO.getJuminNo().split("-")[0]);  // 생년월일
            consentItem.put("IO_ADdate", Util.addSlashDate(patientInfoVO.getAdDate()));// 입원일자
            consentItem.put("IO_Dept", patientInfoVO.getDeptHngNm());                          // 진료과
            consentItem.put("IO_Dept2", patientInfoVO.getDeptEngNm());                          // 전공과
            consentItem.put("IO_DeptCd", patientInfoVO.getDeptCd());                          // 진료과코드
            consentItem.put("IO_OPdept", patientInfoVO.getOpDeptNm());                          // 수술과
            consentItem.put("IO_OPdr", patientInfoVO.getOpDrNm());                        // 집도의
            consentItem.put("IO_Dx", patientInfoVO.getDxNm());                            // 진단명

            // 중증도 분류
            consentItem.put("IO_bp", patientInfoVO.getBp());
            consentItem.put("IO_dm", patientInfoVO.getDm());
            consentItem.put("IO_heart", patientInfoVO.getHeart());
            consentItem.put("IO_kidney", patientInfoVO.getKidney());
            consentItem.put("IO_respiration", patientInfoVO.getRespiration());
            consentItem.put("IO_hx", patientInfoVO.getHx());
            consentItem.put("IO_allergy", patientInfoVO.getAllergy());
            consentItem.put("IO_drug", patientInfoVO.getDrug());
            consentItem.put("IO_smoking", patientInfoVO.getSmoking());

            consentItem.put("IO_idio", patientInfoVO.getIdio());
            consentItem.put("IO_nacrotics", patientInfoVO.getNacrotics());
            consentItem.put("IO_airway", patientInfoVO.getAirway());
            consentItem.put("IO_hemorrhage", patientInfoVO.getHemorrhage());
            consentItem.put("IO_status_etc", patientInfoVO.getStatusEtc());

            // The guid key is added only for new entries, so readers of finished entries must not
            // expect it.
            if (newConsent.equals("true")) {
                consentItem.put("guid", formGuid);
            }

            // Unlike makeNewConsentParam, IO_roomNo is set only here, as "ward/room" or "" when
            // either part is empty.
            if (consentItem.get("ward").toString().length() > 0 && consentItem.get("roomNo").toString().length() > 0) {
                consentItem.put("IO_roomNo", consentItem.get("ward") + "/" + consentItem.get("roomNo"));
            } else {
                consentItem.put("IO_roomNo", "");
            }

            // Applies the same outpatient rule as makeNewConsentParam, overriding IO_OPdr with the
            // main doctor name.
            if (patientInfoVO.getVisitType().equals("O") && patientInfoVO.getDeptCd()
                    .equals("2010300000")) {
                consentItem.put("IO_OPdr", patientInfoVO.getMainDrNm());
            }

            result.add(consentItem);
        }

        return result;
    }

    /**
     * Sends no parameters to GetOcrTag and returns the GetOcrTagResult of the first row, or ""
     * when the call fails or returns no rows.
     */
    private static String getOcrTag(Context mContext) {
        String ocrTag = "";
        HashMap<String, String> mData = new HashMap<>();
        HttpCon httpCon = new HttpCon(ConsentConfig.SERVER_URL + "HospitalSvc.asmx", mData, "GetOcrTag");
        try {
            // get() waits here for the reply, the same way the signature request does.
            String result = httpCon.execute().get();
            JSONObject object = Util.xmltoJsonObject(result);
            String res = Util.xmlToJsonString(object);
            ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, res);
            if (mapArrayList.size() > 0) {
                ocrTag = mapArrayList.get(0).get("GetOcrTagResult");
            }
        } catch (ExecutionException | InterruptedException e) {
            // Failures are only printed, so callers receive "" and cannot tell a failed call from
            // an empty reply.
            e.printStackTrace();
        }
        return ocrTag;
    }
}
