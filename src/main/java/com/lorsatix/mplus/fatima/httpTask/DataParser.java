/*
 * Turns service responses into lists or single instances of the app's model objects. Each public
 * static method takes a response string and runs it through Util.xmltoJsonObject and then
 * Util.xmlToJsonString. Util.parseJSON turns the result into a list of string maps, and each map
 * is copied field by field into a model object. When the records sit under a wrapper key of the
 * first entry, that value is itself a string and is passed to Util.parseJSON a second time.
 * Several methods instead treat the top-level entries as the records when that wrapper key is
 * absent. The class holds no mutable state, so the methods can be called in any order.
 */
package com.lorsatix.mplus.fatima.httpTask;

import android.content.Context;
import android.util.Log;

import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every member is static and there are no mutable fields, so one call never affects another
 * through this class; the Context argument of each method is only forwarded to Util.parseJSON.
 */
public class DataParser {

    /**
     * Used only as the log tag of the Log.e call in getConsentImageList.
     */
    private static final String TAG = "DataParser";

    /**
     * 병동/과 조회 정보 가져오기
     */
    public static ArrayList<DeptListVO> getWardNDeptList(Context mContext, String result) {
        // The response is converted in two steps, first to a JSONObject and then back to a string,
        // because Util.parseJSON takes the string form.
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        // Two parses are needed: the outer parse yields entries whose first one holds the
        // "DeptListVO" value as a string, and parsing that string gives one map per department.
        // There is no size check, so an outer parse with no entries makes get(0) throw
        // IndexOutOfBoundsException.
        ArrayList<HashMap<String, String>> arrayList =  Util.parseJSON(mContext, Util.parseJSON(mContext, res).get(0).get("DeptListVO"));
        ArrayList<DeptListVO> deptListVOS = new ArrayList<>();

        for(int i=0;i<arrayList.size();i++){
            HashMap<String, String> mm = arrayList.get(i);
            // Unlike most methods below, these reads are not wrapped in try/catch. A row without
            // "deptcd" or "deptnm" makes get return null and trim throw NullPointerException,
            // which aborts the whole list rather than skipping the row.
            String deptCd = mm.get("deptcd").trim();
            String deptNm = mm.get("deptnm").trim();
            // Rows are appended in response order. The method returns a new list, which is empty
            // when the nested parse has no rows.
            deptListVOS.add(new DeptListVO(deptCd, deptNm));
        }
        return deptListVOS;
    }
    /**
     * 의사 정보 조회 결과 가져오기
     */
    public static ArrayList<DoctorListVO> getDoctorList(Context mContext, String result) {
        ArrayList<DoctorListVO> doctorListVOS = new ArrayList<>();
        ArrayList<HashMap<String, String>> rts2;

        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);

        // Same two-stage shape as getWardNDeptList, but the row list is read from the "DocListVO"
        // value of the first outer entry, again with no guard against an empty outer list.
        rts2 = Util.parseJSON(mContext, Util.parseJSON(mContext, res).get(0).get("DocListVO"));

        for(int i=0; i<rts2.size();i++){
            HashMap<String, String> mm = rts2.get(i);
            // A missing "doctorid" or "doctornm" key throws here, as in the department list,
            // because there is no per-field default.
            String doctorId = mm.get("doctorid").trim();
            String doctorNm = mm.get("doctornm").trim();
            doctorListVOS.add(new DoctorListVO(doctorId, doctorNm));
        }

        return doctorListVOS;
    }

    /**
     * 환자 리스트 정보 가져오기
     */
    public static ArrayList<PatientListVO> getPatientList(Context mContext, String result) {

        ArrayList<PatientListVO> arrayList = new ArrayList<>();

        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);

        // This method checks the outer size before calling get(0), so an empty parse result
        // returns an empty list instead of throwing.
        ArrayList<HashMap<String, String>> rts1 = Util.parseJSON(mContext, res);
        // The caller always gets a list, never null, from this branch.
        if(rts1.size() == 0){
            return  arrayList;
        }else {
            // a single entry holding only an empty value means no patients
            if(rts1.size() == 1 && rts1.get(0).size() == 1) {
                HashMap<String, String> temp = rts1.get(0);
                for(String key : temp.keySet()) {
                    // For example, a parse of [{k: ""}] returns the empty list here. A single
                    // entry whose only value is non-empty falls through and is handled as data
                    // below.
                    if(temp.get(key).equals("")) {
                        return arrayList;
                    }
                }
            }
        }

        ArrayList<HashMap<String, String>> list;

        // When the first entry has a "PatListVO" value, that string is parsed into the rows.
        // Otherwise the top-level entries are taken as the rows themselves, which covers responses
        // that carry the records without the wrapper.
        if(rts1.get(0).get("PatListVO") == null) {
            list = rts1;
        } else {
            list = Util.parseJSON(mContext, rts1.get(0).get("PatListVO"));
        }

        // Guards the loop so that an empty or null row list yields the empty result list.
        if (list != null && list.size() > 0 ) {
            for (int i=0;i<list.size();i++) {
                HashMap<String, String> mm = list.get(i);
                // Every field starts as "" so that a key missing from a row leaves an empty
                // string. get returns null, trim throws inside the try, and the catch keeps the
                // default.
                String pid = "", inDd = "", cretNo = "", seqNo = "", instCd = "";
                String hngNm = "", fSexAmFlag = "", ordDeptCd = "", doctorId = "";
                String hd = "", sa = "", deptNm = "", deptEngAbbr = "", doctorNm = "";
                String diagNm = "", dschNoti = "";
                String roomCd = "", cnst = "", ordType = "", boStyle = "", elbulbodStat = "";
                String ordTm = "", ordDrId = "", ordDrNm = "", ordDd = "", opRoomNm = "";
                String astReqFlag = "", anstDrNm = "", erOrdDeptNm = "", erMediSpclNm = "";
                String badCd ="";
                // The trimmed text is stored before parsing, so each failure keeps the best value
                // reached. For " 12345 ", pid becomes "12345", then 12345 is passed with "7" to
                // Util.plusZero2 and its result replaces pid. For "A12", parseInt throws and pid
                // stays "A12". For a missing key, pid stays "".
                try { pid = mm.get("pid").trim(); pid = Util.plusZero2("7", Integer.parseInt(pid)); } catch (Exception e) {}
                try { inDd = mm.get("indd").trim(); } catch (Exception e) {}
                try { cretNo = mm.get("cretno").trim(); } catch (Exception e) {}
                try { seqNo = mm.get("seqno").trim(); } catch (Exception e) {}
                try { instCd = mm.get("instcd").trim(); } catch (Exception e) {}
                try { hngNm = mm.get("hngnm").trim(); } catch (Exception e) {}
                try { fSexAmFlag = mm.get("fsexamflag").trim(); } catch (Exception e) {}
                try { ordDeptCd = mm.get("orddeptcd").trim(); } catch (Exception e) {}
                try { doctorId = mm.get("doctorid").trim(); } catch (Exception e) {}
                try { hd = mm.get("hd").trim(); } catch (Exception e) {}
                try { sa = mm.get("sa").trim(); } catch (Exception e) {}
                try { deptNm = mm.get("deptnm").trim(); } catch (Exception e) {}
                try { deptEngAbbr = mm.get("deptengabbr").trim(); } catch (Exception e) {}
                try { doctorNm = mm.get("doctornm").trim(); } catch (Exception e) {}
                try { diagNm = mm.get("diagnm").trim(); } catch (Exception e) {}
                try { dschNoti = mm.get("dschnoti").trim(); } catch (Exception e) {}
                try { roomCd = mm.get("roomcd").trim(); } catch (Exception e) {}
                try { cnst = mm.get("cnst").trim(); } catch (Exception e) {}
                try { ordType = mm.get("ordtype").trim(); } catch (Exception e) {}
                try { boStyle = mm.get("bostyle").trim(); } catch (Exception e) {}
                try { elbulbodStat = mm.get("elbulbodstat").trim(); } catch (Exception e) {}
                try { ordTm = mm.get("ordtm").trim(); } catch (Exception e) {}
                try { ordDrId = mm.get("orddrid").trim(); } catch (Exception e) {}
                try { ordDrNm = mm.get("orddrnm").trim(); } catch (Exception e) {}
                try { ordDd = mm.get("orddd").trim(); } catch (Exception e) {}
                // Same pattern as pid, with "2" instead of "7". For "3", the value 3 is passed to
                // Util.plusZero2. For non-numeric text, the trimmed text is kept.
                try { opRoomNm = mm.get("oproomnm").trim(); opRoomNm = Util.plusZero2("2", Integer.parseInt(opRoomNm)); } catch (Exception e) {}
                // The map key is "anstreqflag" while the variable is astReqFlag; the key spelling
                // must match the response exactly, because HashMap lookups are case-sensitive and
                // exact.
                try { astReqFlag = mm.get("anstreqflag").trim(); } catch (Exception e) {}
                try { anstDrNm = mm.get("anstdrnm").trim(); } catch (Exception e) {}
                try { erOrdDeptNm = mm.get("erorddeptnm").trim(); } catch (Exception e) {}
                try { erMediSpclNm = mm.get("ermedispclnm").trim(); } catch (Exception e) {}
                // Declared here rather than with the other fields, but it is read with the same
                // trim-and-default rule.
                String opCnfmDd = "";
                try { opCnfmDd = mm.get("opcnfmdd").trim(); } catch (Exception e) {}
                try { badCd = mm.get("badcd").trim(); } catch (Exception e) {}
                // The constructor takes 32 strings by position, so its argument order must match
                // PatientListVO exactly; swapping two would still compile and silently put values
                // in the wrong fields.
                arrayList.add(new PatientListVO(pid, inDd, cretNo, seqNo, instCd, hngNm, fSexAmFlag, ordDeptCd, doctorId, hd, sa,
                        deptNm, deptEngAbbr, doctorNm, diagNm, dschNoti, roomCd, cnst, ordType, boStyle, elbulbodStat,
                        ordTm, ordDrId, ordDrNm, ordDd, opRoomNm, astReqFlag, anstDrNm, erOrdDeptNm, erMediSpclNm, opCnfmDd, badCd));
            }
        }

        return arrayList;
    }

    /**
     * 환자 상세 정보
     */
    public static PatientInfoVO getPatientInfo(Context mContext, String result) {
        // These locals are declared outside the loop and start as "", so every setter below
        // receives an empty string for any key the entry lacks.
        String pid = "", sa = "", patientNm = "", juminNo = "", hosType = "", ward = "";
        String roomNo = "", adDate = "", dschDd = "", visitType = "", deptCd = "", deptHngNm = "";
        String deptEngNm = "", opDeptCd = "", opDeptNm = "", opDrId = "", opDrNm = "", dxCd = "";
        String dxNm = "", bp = "", dm = "", heart = "", kidney = "", respiration = "";
        String hx = "", allergy = "", drug = "", smoking = "", idio = "", nacrotics = "";
        String airway = "", hemorrhage = "", statusEtc = "", orderNo = "", printTime = "";
        String mainDrId = "", mainDrNm = "", ocrCd = "", inputId = "", inputNm = "", signImg = "";
        String cretNo = "", zipCdAddr = "", telNo = "";
        String insuKind = "", erDrNm = "";
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        ArrayList<HashMap<String, String>> arrayList =  Util.parseJSON(mContext, res);
        // Only the first entry is checked for "GetPatientInfoResult". If that key is absent, rts
        // is null and parsing continues. An empty outer list makes get(0) throw before this check
        // is reached.
        String rts = arrayList.get(0).get("GetPatientInfoResult");
        // An empty result value is the only case that returns null here, so callers must handle a
        // null PatientInfoVO as well as one whose fields are empty.
        if (rts!=null && rts.equals("")) return null;
        // only the first entry is used
        for(int i = 0; i < arrayList.size(); i++){
            HashMap<String, String> mm = arrayList.get(i);
            // Same pid handling as getPatientList: the trimmed text is kept when parseInt fails,
            // and the Util.plusZero2 result is used when it succeeds.
            try { pid = mm.get("IO_Pt_ID").trim(); pid = Util.plusZero2("7", Integer.parseInt(pid)); } catch (Exception e) {}
            try { sa = mm.get("IO_sex_age_y_m").trim(); } catch (Exception e) {}
            try { patientNm = mm.get("IO_Pt_Name").trim(); } catch (Exception e) {}
            try { juminNo = mm.get("IO_JuminNo").trim(); } catch (Exception e) {}
            try { hosType = mm.get("IO_HosType").trim(); } catch (Exception e) {}
            try { ward = mm.get("IO_Ward").trim(); } catch (Exception e) {}
            try { roomNo = mm.get("IO_RoomNo").trim(); } catch (Exception e) {}
            try { adDate = mm.get("IO_ADdate").trim(); } catch (Exception e) {}
            try { dschDd = mm.get("IO_Dschdd").trim(); } catch (Exception e) {}
            try { visitType = mm.get("IO_VisitType").trim(); } catch (Exception e) {}
            try { deptCd = mm.get("IO_DeptCd").trim(); } catch (Exception e) {}
            try { deptHngNm = mm.get("IO_DeptNm").trim(); } catch (Exception e) {}
            try { deptEngNm = mm.get("IO_Dept2").trim(); } catch (Exception e) {}
            try { opDeptCd = mm.get("IO_OPdeptCd").trim(); } catch (Exception e) {}
            try { opDeptNm = mm.get("IO_OPdeptNm").trim(); } catch (Exception e) {}
            try { opDrId = mm.get("IO_OPdrId").trim(); } catch (Exception e) {}
            try { opDrNm = mm.get("IO_OPdrNm").trim(); } catch (Exception e) {}
            try { dxCd = mm.get("IO_DxCd").trim(); } catch (Exception e) {}
            try { dxNm = mm.get("IO_DxNm").trim(); } catch (Exception e) {}
            try { bp = mm.get("IO_bp").trim(); } catch (Exception e) {}
            try { dm = mm.get("IO_dm").trim(); } catch (Exception e) {}
            try { heart = mm.get("IO_heart").trim(); } catch (Exception e) {}
            try { kidney = mm.get("IO_kidney").trim(); } catch (Exception e) {}
            try { respiration = mm.get("IO_respiration").trim(); } catch (Exception e) {}
            try { hx = mm.get("IO_hx").trim(); } catch (Exception e) {}
            try { allergy = mm.get("IO_allergy").trim(); } catch (Exception e) {}
            try { drug = mm.get("IO_drug").trim(); } catch (Exception e) {}
            try { smoking = mm.get("IO_smoking").trim(); } catch (Exception e) {}
            try { idio = mm.get("IO_idio").trim(); } catch (Exception e) {}
            try { nacrotics = mm.get("IO_nacrotics").trim(); } catch (Exception e) {}
            try { airway = mm.get("IO_airway").trim(); } catch (Exception e) {}
            try { hemorrhage = mm.get("IO_hemorrhage").trim(); } catch (Exception e) {}
            try { statusEtc = mm.get("IO_status_etc").trim(); } catch (Exception e) {}
            try { orderNo = mm.get("IO_OrderNo").trim(); } catch (Exception e) {}
            try { printTime = mm.get("IO_PrintTime").trim(); } catch (Exception e) {}
            try { mainDrId = mm.get("IO_MaindrId").trim(); } catch (Exception e) {}
            try { mainDrNm = mm.get("IO_MaindrNm").trim(); } catch (Exception e) {}
            try { ocrCd = mm.get("IO_OcrCd").trim(); } catch (Exception e) {}
            try { inputId = mm.get("IO_InputId").trim(); } catch (Exception e) {}
            try { inputNm = mm.get("IO_InputNm").trim(); } catch (Exception e) {}
            try { signImg = mm.get("IO_SignImg").trim(); } catch (Exception e) {}
            try { cretNo = mm.get("IO_CretNo").trim(); } catch (Exception e) {}
            try { zipCdAddr = mm.get("IO_Zipcdaddr").trim(); } catch (Exception e) {}
            try { telNo = mm.get("IO_Tel").trim(); } catch (Exception e) {}
            try { insuKind = mm.get("IO_Insukind").trim(); } catch (Exception e) {}
            try { erDrNm = mm.get("IO_ErdrNm").trim(); } catch (Exception e) {}
            // A new PatientInfoVO is filled through setters rather than a constructor, so adding a
            // field means adding both a read above and a setter call here.
            PatientInfoVO patientInfoVO = new PatientInfoVO();
            patientInfoVO.setPid(pid);
            patientInfoVO.setSa(sa);
            patientInfoVO.setPatientNm(patientNm);
            patientInfoVO.setJuminNo(juminNo);
            patientInfoVO.setHosType(hosType);
            patientInfoVO.setWard(ward);
            patientInfoVO.setRoomNo(roomNo);
            patientInfoVO.setAdDate(adDate);
            patientInfoVO.setDschDd(dschDd);
            patientInfoVO.setVisitType(visitType);
            patientInfoVO.setDeptCd(deptCd);
            patientInfoVO.setDeptHngNm(deptHngNm);
            patientInfoVO.setDeptEngNm(deptEngNm);
            patientInfoVO.setOpDeptCd(opDeptCd);
            patientInfoVO.setOpDeptNm(opDeptNm);
            patientInfoVO.setOpDrId(opDrId);
            patientInfoVO.setOpDrNm(opDrNm);
            patientInfoVO.setDxCd(dxCd);
            patientInfoVO.setDxNm(dxNm);
            patientInfoVO.setBp(bp);
            patientInfoVO.setDm(dm);
            patientInfoVO.setHeart(heart);
            patientInfoVO.setKidney(kidney);
            patientInfoVO.setRespiration(respiration);
            patientInfoVO.setHx(hx);
            patientInfoVO.setAllergy(allergy);
            patientInfoVO.setDrug(drug);
            patientInfoVO.setSmoking(smoking);
            patientInfoVO.setIdio(idio);
            patientInfoVO.setNacrotics(nacrotics);
            patientInfoVO.setAirway(airway);
            patientInfoVO.setHemorrhage(hemorrhage);
            patientInfoVO.setStatusEtc(statusEtc);
            patientInfoVO.setOrderNo(orderNo);
            patientInfoVO.setPrintTime(printTime);
            patientInfoVO.setMainDrId(mainDrId);
            patientInfoVO.setMainDrNm(mainDrNm);
            patientInfoVO.setOcrCd(ocrCd);
            patientInfoVO.setInputId(inputId);
            patientInfoVO.setInputNm(inputNm);
            patientInfoVO.setSignImg(signImg);
            patientInfoVO.setCretNo(cretNo);
            patientInfoVO.setZipCdAddr(zipCdAddr);
            patientInfoVO.setTelNo(telNo);
            patientInfoVO.setInsuKind(insuKind);
            patientInfoVO.setErDrNm(erDrNm);
            return patientInfoVO;
        }
        return null;
    }

    /**
     * 동의서 목록 조회
     */
    public static ArrayList<ConsentListVO> getConsentList(Context mContext, String result) {
        ArrayList<ConsentListVO> arrayList = new ArrayList<>();
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        ArrayList<HashMap<String, String>> arrayList2 =  Util.parseJSON(mContext, res);
        ArrayList<HashMap<String, String>> list;
        String rts;
        // Without a "ConsentVO" wrapper, the first entry's "GetConsentListResult" value serves as
        // the emptiness marker and the top-level entries are the rows. With the wrapper, the
        // wrapper's raw string is both the marker and the input to the nested parse.
        if(arrayList2.get(0).get("ConsentVO") == null) {
            rts = arrayList2.get(0).get("GetConsentListResult");
            list = arrayList2;
        } else {
            rts = arrayList2.get(0).get("ConsentVO");
            list =  Util.parseJSON(mContext, rts);
        }
        // This check runs after the nested parse. For example, [{GetConsentListResult: ""}] gives
        // rts "" and returns the empty list, while a missing result key leaves rts null and the
        // top-level entries are copied as rows.
        if (rts!=null && rts.equals("")) return arrayList;
        for(int i = 0; i < list.size(); i++){
            HashMap<String, String> mm = list.get(i);
            String consentMstRid = "", consentStateDisp = "", consentName = "";
            String hosType = "", patientCode = "", visitType = "", orderNo = "";
            String orderCd = "", orderNm = "", clnDeptCd = "", clnDeptNm = "";
            String ward = "", roomCd = "", formRid = "", formCd = "";
            String formGuid = "", prntCnt = "", ocrNumber = "", consentState = "";
            String cosignDcId = "", cosignDcName = "", createUserId = "", createUserName = "";
            String createDateTime = "", clnDate = "", cretno = "", ocrTagYN = "";
            try { consentMstRid = mm.get("ConsentMstRid").trim(); } catch (Exception e) {}
            try { consentStateDisp = mm.get("ConsentStateDisp").trim(); } catch (Exception e) {}
            try { consentName = mm.get("ConsentName").trim(); } catch (Exception e) {}
            try { hosType = mm.get("HosType").trim(); } catch (Exception e) {}
            try { patientCode = mm.get("PatientCode").trim(); } catch (Exception e) {}
            try { visitType = mm.get("VisitType").trim(); } catch (Exception e) {}
            // This key is "orderNo" in camel case, unlike its PascalCase neighbours. Lookups are
            // exact, so the key must be spelled as the response sends it.
            try { orderNo = mm.get("orderNo").trim(); } catch (Exception e) {}
            try { orderCd = mm.get("OrderCd").trim(); } catch (Exception e) {}
            try { orderNm = mm.get("OrderNm").trim(); } catch (Exception e) {}
            try { clnDeptCd = mm.get("ClnDeptCd").trim(); } catch (Exception e) {}
            try { clnDeptNm = mm.get("ClnDeptNm").trim(); } catch (Exception e) {}
            try { ward = mm.get("Ward").trim(); } catch (Exception e) {}
            try { roomCd = mm.get("RoomCd").trim(); } catch (Exception e) {}
            try { formRid = mm.get("FormRid").trim(); } catch (Exception e) {}
            try { formCd = mm.get("FormCd").trim(); } catch (Exception e) {}
            try { formGuid = mm.get("FormGuid").trim(); } catch (Exception e) {}
            try { prntCnt = mm.get("PrntCnt").trim(); } catch (Exception e) {}
            try { ocrNumber = mm.get("OcrNumber").trim(); } catch (Exception e) {}
            try { consentState = mm.get("ConsentState").trim(); } catch (Exception e) {}
            try { cosignDcId = mm.get("CosignDcId").trim(); } catch (Exception e) {}
            try { cosignDcName = mm.get("CosignDcName").trim(); } catch (Exception e) {}
            try { createUserId = mm.get("CreateUserId").trim(); } catch (Exception e) {}
            try { createUserName = mm.get("CreateUserName").trim(); } catch (Exception e) {}
            try { createDateTime = mm.get("CreateDateTime").trim(); } catch (Exception e) {}
            try { clnDate = mm.get("ClnDate").trim(); } catch (Exception e) {}
            try { cretno = mm.get("Cretno").trim(); } catch (Exception e) {}
            try { ocrTagYN = mm.get("OcrTagYN").trim(); } catch (Exception e) {}
            // There are 27 positional string arguments; their order must match the ConsentListVO
            // constructor parameter for parameter.
            arrayList.add(new ConsentListVO(consentMstRid, consentStateDisp, consentName, hosType, patientCode, visitType,
                    orderNo, orderCd, orderNm, clnDeptCd, clnDeptNm, ward, roomCd, formRid, formCd,
                    formGuid, prntCnt, ocrNumber, consentState, cosignDcId, cosignDcName, createUserId,
                    createUserName, createDateTime, clnDate, cretno, ocrTagYN));
        }
        return arrayList;
    }

    /**
     * 동의서 서식 목록 조회
     */
    public static ArrayList<ConsentSetListVO> getConsentSetList(Context mContext, String result, String apiType) {
        ArrayList<ConsentSetListVO> arrayList = new ArrayList<>();
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        ArrayList<HashMap<String, String>> arrayList2 =  Util.parseJSON(mContext, res);
        ArrayList<HashMap<String, String>> list = null;
        // The search wrapper is checked before the set wrapper, so when both are present only
        // "ConsentBySearchVO" is used.
        if(arrayList2.get(0).get("ConsentBySearchVO") != null){
            list = Util.parseJSON(mContext, arrayList2.get(0).get("ConsentBySearchVO"));
        } else if(arrayList2.get(0).get("ConsentSetVO") != null) {
            list = Util.parseJSON(mContext, arrayList2.get(0).get("ConsentSetVO"));
        } else if(arrayList2.get(0).get("GetConsentSetListResult") == null && arrayList2.get(0).get("GetConsentBySearchResult") == null) {
            list = arrayList2;
        }

        if (list!=null) {
            for(int i = 0; i < list.size(); i++){
                HashMap<String, String> mm = list.get(i);
                String formRid = "", formGuid = "", formCd = "", formName = "";
                String setAuth = "", fullCategoryName = "", prntCnt = "", printOnly = "";
                String ocrTagYN = "";
                try { formRid = mm.get("FormRid").trim(); } catch (Exception e) {}
                try { formGuid = mm.get("FormGuid").trim(); } catch (Exception e) {}
                try { formCd = mm.get("FormCd").trim(); } catch (Exception e) {}
                try { formName = mm.get("FormName").trim(); } catch (Exception e) {}
                try { setAuth = mm.get("SetAuth").trim(); } catch (Exception e) {}
                try { fullCategoryName = mm.get("FullCategoryName").trim(); } catch (Exception e) {}
                try { prntCnt = mm.get("PrntCnt").trim(); } catch (Exception e) {}
                try { printOnly = mm.get("PrintOnly").trim(); } catch (Exception e) {}
                try { ocrTagYN = mm.get("OcrTagYN").trim(); } catch (Exception e) {}
                ConsentSetListVO vo;
                vo = new ConsentSetListVO(formRid, formGuid, formCd, formName, setAuth,
                        apiType.equals("GetConsentSetList") ? "" : fullCategoryName, prntCnt, printOnly, ocrTagYN);
                arrayList.add(vo);
            }
        }
        return arrayList;
    }


    /**
     * 동의서 작성 시 필요한 카테고리 서식 조회 함수
     */
    public static ArrayList<CategoryVO> getCategoryList(Context mContext, String result) {
        ArrayList<CategoryVO> arrayList = new ArrayList<>();
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        ArrayList<HashMap<String, String>> arrayList2 =  Util.parseJSON(mContext, res);
        ArrayList<HashMap<String, String>> list = null;
        // the last key of the first entry holds the category list
        for (String key : arrayList2.get(0).keySet()) {
            list = Util.parseJSON(mContext, arrayList2.get(0).get(key));
        }
        // A null or empty parse of the last value leaves the result list empty rather than null.
        if (list!=null && list.size()!=0) {
            for(int i = 0; i < list.size(); i++){
                HashMap<String, String> mm = list.get(i);
                String categoryType = "", categoryId = "", categoryName = "";
                // Each of the three fields defaults to "" when its key is missing, so a row with
                // none of them still adds a CategoryVO with three empty strings.
                try { categoryType = mm.get("CategoryType").trim(); } catch (Exception e) {}
                try { categoryId = mm.get("CategoryId").trim(); } catch (Exception e) {}
                try { categoryName = mm.get("CategoryName").trim(); } catch (Exception e) {}
                arrayList.add(new CategoryVO(categoryType, categoryId, categoryName));
            }
        }
        return  arrayList;
    }

    /**
     * 의사별 미완료 동의서 목록 조회
     */
    public static ArrayList<ConsentWriteListVO> getUnfinishedListPerDoctor(Context mContext, String result) {
        ArrayList<ConsentWriteListVO> arrayList = new ArrayList<>();
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        ArrayList<HashMap<String, String>> arrayList2 =  Util.parseJSON(mContext, res);
        ArrayList<HashMap<String, String>> list = null;

        // A present "UnFinishedListVO" value is parsed into the rows. Otherwise the top-level
        // entries are the rows only when the first entry has no "GetUnfinishedListPerDoctorResult"
        // key. If that key exists without the wrapper, list stays null and the result is empty.
        if(arrayList2.get(0).get("UnFinishedListVO") != null) {
            list = Util.parseJSON(mContext, arrayList2.get(0).get("UnFinishedListVO"));
        } else if(arrayList2.get(0).get("GetUnfinishedListPerDoctorResult") == null) {
            list = arrayList2;
        }

        if (list!=null) {
            for(int i = 0; i < list.size(); i++){
                HashMap<String, String> mm = list.get(i);
                String pid = "", formCd = "", formNm = "", hngNm = "";
                String orderDate = "", printOnly = "", certTarget = "", consentState = "";
                String consentMstRid = "", ordDd = "", ordType = "", ordDeptCd = "";
                String orderNo = "", orderCd = "", ocrNumber = "", cretNo = "";
                String createUserName = "", formRid = "", formGuid = "";
                // Same pid handling as getPatientList; all keys in this method are lower case, so
                // they must match the response in that form.
                try { pid = mm.get("pid").trim(); pid = Util.plusZero2("7", Integer.parseInt(pid)); } catch (Exception e) {}
                try { formCd = mm.get("formcd").trim(); } catch (Exception e) {}
                try { formNm = mm.get("formnm").trim(); } catch (Exception e) {}
                try { hngNm = mm.get("hngnm").trim(); } catch (Exception e) {}
                try { orderDate = mm.get("orderdate").trim(); } catch (Exception e) {}
                try { printOnly = mm.get("printonly").trim(); } catch (Exception e) {}
                try { certTarget = mm.get("certtarget").trim(); } catch (Exception e) {}
                try { consentState = mm.get("consentstate").trim(); } catch (Exception e) {}
                try { consentMstRid = mm.get("consentmstrid").trim(); } catch (Exception e) {}
                try { ordDd = mm.get("orddd").trim(); } catch (Exception e) {}
                try { ordType = mm.get("ordtype").trim(); } catch (Exception e) {}
                try { ordDeptCd = mm.get("orddeptcd").trim(); } catch (Exception e) {}
                try { orderNo = mm.get("orderno").trim(); } catch (Exception e) {}
                try { orderCd = mm.get("ordercd").trim(); } catch (Exception e) {}
                try { ocrNumber = mm.get("ocrnumber").trim(); } catch (Exception e) {}
                try { cretNo = mm.get("cretno").trim(); } catch (Exception e) {}
                try { createUserName = mm.get("createusername").trim(); } catch (Exception e) {}
                try { formRid = mm.get("formrid").trim(); } catch (Exception e) {}
                try { formGuid = mm.get("formguid").trim(); } catch (Exception e) {}
                // There are 19 positional string arguments in the order the ConsentWriteListVO
                // constructor expects.
                arrayList.add(new ConsentWriteListVO(pid, formCd, formNm, hngNm, orderDate, printOnly,
                        certTarget, consentState, consentMstRid, ordDd, ordType, ordDeptCd,
                        orderNo, orderCd, ocrNumber, cretNo, createUserName, formRid, formGuid));
            }
        }
        return  arrayList;
    }

    /**
     * 동의서 이미지 목록 조회 함수
     */
    public static ArrayList<ConsentImageListVO> getConsentImageList(Context mContext, String result) {
        ArrayList<ConsentImageListVO> arrayList = new ArrayList<>();
        JSONObject object = Util.xmltoJsonObject(result);
        String res = Util.xmlToJsonString(object);
        // Writes the whole converted response at error level on every call, whether or not parsing
        // later succeeds.
        Log.e(TAG, "res -- > " + res);
        ArrayList<HashMap<String, String>> list =  Util.parseJSON(mContext, res);
        // If the first entry has a "ConsentImageVO" value, that string replaces the list with its
        // own parse. Otherwise the top-level entries are treated as image rows. An empty outer
        // parse makes get(0) throw here.
        if (list.get(0).get("ConsentImageVO") != null) list =  Util.parseJSON(mContext, list.get(0).get("ConsentImageVO"));
        if (list!=null && list.size()!=0) {
            for(int i = 0; i < list.size(); i++){
                HashMap<String, String> mm = list.get(i);
                String _consentMstRid = "", _consentImageRid = "", _formRid = "", _imagePath ="";
                String _imageFileName = "", _completeYn = "", _createUserId = "", _createDateTime = "";
                try { _consentMstRid = mm.get("ConsentMstRid").trim(); } catch (Exception e) {}
                try { _consentImageRid = mm.get("ConsentImageRid").trim(); } catch (Exception e) {}
                try { _formRid = mm.get("FormRid").trim(); } catch (Exception e) {}
                try { _imagePath = mm.get("ImagePath").trim(); } catch (Exception e) {}
                // The keys "ImageFilename" and "CreateDatetime" differ in case from the variable
                // names; the lookup uses these exact spellings.
                try { _imageFileName = mm.get("ImageFilename").trim(); } catch (Exception e) {}
                try { _completeYn = mm.get("CompleteYn").trim(); } catch (Exception e) {}
                try { _createUserId = mm.get("CreateUserId").trim(); } catch (Exception e) {}
                try { _createDateTime = mm.get("CreateDatetime").trim(); } catch (Exception e) {}
                // There are eight positional string arguments, matched by order to the
                // ConsentImageListVO constructor.
                arrayList.add(new ConsentImageListVO(_consentMstRid, _consentImageRid, _formRid,
                        _imagePath, _imageFileName, _completeYn, _createUserId, _createDateTime));
            }
        }
        // The list is empty when there are no rows and is never null from this method.
        return arrayList;
    }
}
