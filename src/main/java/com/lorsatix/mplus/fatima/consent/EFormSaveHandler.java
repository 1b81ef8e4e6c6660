/*
 * Turns a result event from the eForm viewer into a save request to the consent server.
 * eventReceived builds a parameter map from the event and the shared consentData, which holds the
 * patient and form entries, the read temp form file and the encoded data XML. saveProcess then
 * checks the network and, depending on the result code, either uploads the signature images and
 * posts SaveCompleteAll, or posts SaveTempData. The anonymous callBack parses the server's XML
 * reply, refreshes the activity's lists on success and answers the viewer with an OK or cancel
 * event. The saveData and buttonType fields are set for each event before the request and read
 * later by the callback, so they always reflect the latest event.
 */
package com.lorsatix.mplus.fatima.consent;

import android.content.Context;
import android.util.Log;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpImageUpload;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

import org.json.JSONObject;

/**
 * Handles result events from the eForm viewer; the Context given to the constructor must be a
 * ConsentActivity, because it is cast to one.
 */
public class EFormSaveHandler implements IEventHandler<ResultEventArgs> {

    private static final String TAG = "EFormSaveHandler";
    private EFormToolkit eFormToolkit;
    private Context mContext;
    private ConsentActivity instance;
    /**
     * Parameter map of the most recent save; the callback reads patientCode and clnDate from it,
     * so it must still be set when the reply arrives.
     */
    private HashMap<String, Object> saveData = null;

    /**
     * Holds "globalParam", a map with userid and visitType, and "consentParam", a list with one
     * map per opened form, as createSaveData reads them.
     */
    private HashMap<String, Object> consentData;
    /**
     * Text of the current event's result code, set in saveProcess; it decides which reply key the
     * callback reads and which label stop() puts into the failure message.
     */
    private String buttonType = "";
    /**
     * Compared with "write" and "patient" in the callback to decide which lists are reloaded after
     * a save.
     */
    private String apiType = "";

    public EFormSaveHandler(Context mContext, EFormToolkit eFormToolkit, HashMap<String, Object> consentData, String apiType) {
        this.mContext = mContext;
        this.eFormToolkit = eFormToolkit;
        this.consentData = consentData;
        this.apiType = apiType;
        // This cast throws ClassCastException for any other Context; the callback needs the
        // activity's centerMenu and history fields.
        this.instance = (ConsentActivity) mContext;
    }

    /**
     * Runs the same path for both save kinds: a null or empty reply, or a result value of "0",
     * goes to stop(), and any other value counts as success.
     */
    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void result(String result) {
            Log.e(TAG, "save result -- > " + result);
            // Compared with the literal "TEMP_SAVE", which is what ResultCode.TEMP_SAVE.toString()
            // gives in saveProcess; every other code, including SAVE, takes the SaveCompleteAll
            // branch.
            if ( buttonType.equals("TEMP_SAVE") ) {
                if ( result != null && !result.equals("") ) {
                    // The XML reply is converted to JSON and parsed into a list of maps; only the
                    // first map's result entry is read.
                    JSONObject object = Util.xmltoJsonObject(result);
                    String res = Util.xmlToJsonString(object);
                    ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, res);

                    String rts = mapArrayList.get(0).get("SaveTempDataResult");
                    if ( rts.equals("0") ) {
                        stop();
                    }
                    else {
                        String pid = saveData.get("patientCode").toString().trim();
                        String indd = saveData.get("clnDate").toString().trim();
                        // The center menu list is reloaded for the saved patient and date, unless
                        // the menu is absent or the consent was opened in "write" mode.
                        if ( instance.centerMenu != null && !apiType.equals("write") ) {
                            instance.centerMenu.getConsentList(pid, indd);
                        }
                        // Reports success to the viewer, which ends its save flow.
                        eFormToolkit.sendEFormViewerOkEvent();
                    }
                }
                else {
                    stop();
                }
            }
            else {
                if ( result == null || result.equals("") ) {
                    stop();
                }
                else {
                    JSONObject object = Util.xmltoJsonObject(result);
                    String res = Util.xmlToJsonString(object);
                    ArrayList<HashMap<String, String>> mapArrayList = Util.parseJSON(mContext, res);

                    String rts = mapArrayList.get(0).get("SaveCompleteAllResult");
                    Log.e(TAG, "mapArrayList -- > " + mapArrayList);
                    if ( rts.equals("0") ) {
                        stop();
                    }
                    else {
                        String pid = saveData.get("patientCode").toString().trim();
                        String indd = saveData.get("clnDate").toString().trim();
                        if ( instance.centerMenu != null && !apiType.equals("write") ) {
                            instance.centerMenu.getConsentList(pid, indd);
                        }

                        // After a completed save the history list is reloaded as well, but only in
                        // "patient" and "write" modes.
                        if ( apiType.equals("patient") || apiType.equals("write") ) {
                            // 히스토리 동의서 리스트 호출
                            instance.history.getHistoryConsentList(apiType);
                        }
                        eFormToolkit.sendEFormViewerOkEvent();
                    }
                }

            }
        }

        @Override
        public void error() { }

        // Chooses a label string by button type and formats it into the saveFailed message; for
        // any code other than the three checked, the label stays empty.
        @Override
        public void stop() {
            String msg = "";
            if ( buttonType.equals(ResultCode.SAVE.toString()) ) {
                msg = mContext.getString(R.string.cert);
            }
            else if ( buttonType.equals(ResultCode.TEMP_SAVE.toString()) ) {
                msg = mContext.getString(R.string.temp);
            }
            else if ( buttonType.equals(ResultCode.TEMP_SAVE2.toString()) ) {
                msg = mContext.getString(R.string.confirm);
            }
            eFormToolkit.sendEFormViewerCancelEvent(String.format(mContext.getString(R.string.saveFailed), msg));
        }
    };

    /**
     * createSaveData returns null only after it has already sent a cancel event for an unreadable
     * form file, so nothing more is done in that case.
     */
    public void eventReceived(Object obj, ResultEventArgs arg) {
        saveData = createSaveData(arg, consentData);
        if ( saveData != null ) saveProcess(saveData, arg);
    } // end of eventReceived method

    private void saveProcess(HashMap paramData, ResultEventArgs arg) {
        // Stored before the network check, so that stop() can name the kind of save even when no
        // request is sent.
        buttonType = arg.getResultCode().toString();

        if ( !Util.checkNetwork(mContext) ) {
            // No request is made here, so the callback never runs for this event.
            eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.networkError));
        }
        else {
            boolean status = false;     // 성공 기본값

            Log.e(TAG, "buttonType -- > " + buttonType);
            if ( buttonType.equals("SAVE") || buttonType.equals("TEMP_SAVE") ) {
            }

            if ( status ) {
                eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.writeConsnet));
                return;
            }

            // Only SAVE and TEMP_SAVE send a request; every other code, such as TEMP_SAVE2, falls
            // to default and sends nothing.
            switch ( arg.getResultCode() ) {
                case SAVE:
                    // Images are uploaded and signed before the final save; their fields
                    // certResult, certTarget, consentState and imageFileJson are merged into the
                    // same parameter map.
                    HashMap<String, String> imageData = imageUpload(arg, paramData.get("userId").toString());
                    if ( imageData == null ) {
                        // Called directly so that the viewer still gets the failure message, since
                        // no HTTP request is made.
                        callBack.stop();
                        break;
                    }
                    paramData.putAll(imageData);
                    Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "SaveCompleteAll", paramData, callBack);
                    break;
                case TEMP_SAVE:
                    Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "SaveTempData", paramData, callBack);
                    break;
                default:
                    break;
            }
        }
    }

    // Eform 작성된 동의서 저장
    private HashMap<String, Object> createSaveData(ResultEventArgs arg, HashMap<String, Object> consentData) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // The viewer's open sequence starts at 1, so the first opened form (sequence 1) reads
        // consentParam index 0.
        int index = arg.getFormOpenSequence() - 1;

        HashMap<String, String> patientParam = (HashMap<String, String>) consentData.get("globalParam");
        ArrayList<HashMap<String, String>> consentParam = (ArrayList<HashMap<String, String>>) consentData.get("consentParam");
        HashMap<String, String> consentMap = consentParam.get(index);

        String userId = patientParam.get("userid");
        String patientCode = consentMap.get("IO_Pt_ID");
        String clnDeptCode = consentMap.get("IO_DeptCd");
        String formRid = consentMap.get("formRid");
        String formCd = consentMap.get("formCd");
        // A missing rid is sent to the server as consentMstRid "-1".
        String consentMstRid = (consentMap.get("rid") == null) ? "-1" : consentMap.get("rid");
        String rewriteConsentMstRid = "0";
        String dataXml = arg.getDataXml();
        String deviceType = "AND";
        String deviceIdentNo = Util.getMACAddress();
        String vistType = patientParam.get("visitType");
        String hosType = "111";
        String clnDate = consentMap.get("IO_ADdate");
        String ward = consentMap.get("ward");
        String roomcd = consentMap.get("roomNo");
        // A missing or empty order number is sent as "0"; below, a missing order code becomes an
        // empty string and a missing cretno becomes "0".
        String orderNo = (consentMap.get("orderNo") != null && !consentMap.get("orderNo").equals("")) ? consentMap.get("orderNo") : "0";
        String orderName = consentMap.get("IO_Dx");
        String orderCd = (consentMap.get("orderCd") == null) ? "" : consentMap.get("orderCd");
        String ocrCode = consentMap.get("IO_ocr_cd");
        String cretno = (consentMap.get("hospitalCretno") != null) ? consentMap.get("hospitalCretno") : "0";

        String createUserName = consentMap.get("IO_INPUTNM");

        // The create and modify user names both come from the same IO_INPUTNM entry.
        String modifyUserName = consentMap.get("IO_INPUTNM");
        String dschdd = consentMap.get("outDate");
        String mainDrId = consentMap.get("mainDrId");

        String eptFilePath = arg.getTempFilePath();
        String formXml = "";

        // 임시파일로 저장된 ept파일을 읽어온다.
        StringBuffer formXmlBuffer = new StringBuffer();
        if ( eptFilePath != null && !"".equals(eptFilePath) ) {
            BufferedReader br;
            try {
                br = new BufferedReader(new FileReader(eptFilePath));
                // Lines are appended without separators, so formXml holds the temp file's text
                // with its line breaks removed.
                while (br.ready()) {
                    formXmlBuffer.append(br.readLine());
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure cancels the viewer here, and the null return tells eventReceived
                // to stop.
                eFormToolkit.sendEFormViewerCancelEvent(mContext.getString(R.string.notReadEptFile));
                return null;
            }
        }

        formXml = formXmlBuffer.toString();

        // 임시파일 삭제
        if ( eptFilePath != null ) {
            File eptFile = new File(eptFilePath);
            eptFile.delete();
        }

        resultMap.put("userId", userId);
        resultMap.put("patientCode", patientCode);
        resultMap.put("clnDeptCode", clnDeptCode);
        resultMap.put("formRid", formRid);
        resultMap.put("formCd", formCd);
        resultMap.put("consentMstRid", consentMstRid);
        resultMap.put("rewriteConsentMstRid", rewriteConsentMstRid);
        resultMap.put("formXml", formXml);
        try {
            // If encoding throws, the exception is only printed and the map has no dataXml entry.
            resultMap.put("dataXml", Util.base64Encode(dataXml));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        resultMap.put("deviceType", deviceType);
        resultMap.put("deviceIdentNo", deviceIdentNo);
        resultMap.put("vistType", vistType);
        resultMap.put("hosType", hosType);
        resultMap.put("clnDate", Util.removeSlashStr(clnDate));
        resultMap.put("ward", ward);
        resultMap.put("roomcd", roomcd);
        resultMap.put("orderNo", orderNo);
        resultMap.put("orderName", orderName);
        resultMap.put("orderCd", orderCd);
        resultMap.put("ocrCode", ocrCode);
        resultMap.put("cretno", cretno);
        resultMap.put("createUserName", createUserName);
        resultMap.put("modifyUserName", modifyUserName);
        resultMap.put("dschdd", dschdd);
        resultMap.put("mainDrId", mainDrId);

        return resultMap;
    }

    /**
     * Uploads each signature image in turn, then signs the joined hashes; any exception in the
     * loop makes it return null, and the caller then aborts the save.
     */
    private HashMap<String, String> imageUpload(ResultEventArgs arg, String userId) {
        HashMap<String, String> saveData = new HashMap<>();
        ArrayList<String> imagePathList = arg.getImagePath();
        String fileSize = "";
        JSONObject imageFileJsonObj = new JSONObject();
        StringBuffer hashValue = new StringBuffer();

        try {
            for ( int i=0; i<imagePathList.size(); i++ ) {
                File imageFile = new File(imagePathList.get(i));
                // The server file name is a year-month/day folder prefix taken from the current
                // date, followed by the local file name.
                String fileName = Util.convertDateString(new Date(), "yyyyMM/dd/") + imageFile.getName();
                fileSize += String.valueOf(imageFile.length() / 1024);

                if ( imagePathList.size()-1 > i ) {
                    fileSize += ", ";
                }
                HttpImageUpload task = new HttpImageUpload(ConsentConfig.SERVER_URL + "fileUploadAll.aspx", imageFile, fileName);
                // Blocks the calling thread until the upload task finishes; a false result is
                // turned into an exception so that the shared catch returns null.
                boolean isSuccess = task.execute().get();
                if ( !isSuccess ) {
                    throw new IOException("image upload failed: " + fileName);
                }

                // Keys are numbered from 1, so two images give imageFile1 and imageFile2.
                imageFileJsonObj.put("imageFile"+(i+1), fileName);
                // Hashes are joined with "^" between them, so three images give "h1^h2^h3"; this
                // one string is both signed and sent as certTarget.
                hashValue.append(createHashValue(imageFile));
                if ( i+1 < imagePathList.size() ) {
                    hashValue.append("^");
                }

                // Each image is deleted right after its upload and hash, so if a later image
                // fails, the earlier ones are already gone.
                imageFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Signs with the user's id; a null signature is sent as an empty certResult.
        String certResult = SignWrapper.getInstance().signData(userId, hashValue.toString());

        saveData.put("certResult", (certResult == null) ? "" : certResult);
        saveData.put("certTarget", hashValue.toString());
        saveData.put("consentState", "CERTIFY_CMP");
        saveData.put("imageFileJson", imageFileJsonObj.toString());

        return saveData;
    }

    /**
     * Reads the whole file into a buffer sized by available() and returns the digest from
     * Util.sha256, called with a null first argument.
     */
    private String createHashValue(File consentImageFile) throws Exception  {
        BufferedInputStream bins = new BufferedInputStream(new FileInputStream(consentImageFile));
        byte[] fileBuf = new byte[bins.available()];

        bins.read(fileBuf);
        bins.close();
        return Util.sha256(null, fileBuf);
    }

} // end of class
