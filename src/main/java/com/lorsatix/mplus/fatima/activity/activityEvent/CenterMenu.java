/*
 * Drives the patient-info and pending-consent parts of ConsentActivity, which it reaches by
 * casting the given context. getPatientInfo calls GetPatientInfo on HospitalSvc.asmx, clears the
 * previous patient on the UI thread and parses the reply with DataParser. If a patient comes back,
 * it fills the info views and moves the history's left date to the admission date. getConsentList
 * asks ConsentSvc.asmx GetConsentList for temp and unfinished consents from a start date to today
 * and passes them to setConsentAdapter, which creates or refills the adapter stored on the
 * activity. Each request shows the activity's progress first; the success and empty-reply paths
 * dismiss it.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.ConsentTempAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class CenterMenu {
    private static final String TAG = "CenterMenu";

    private Context mContext;
    private AppCompatActivity mActivity;
    private ConsentActivity instance;
    /**
     * The patient currently shown; null when none is loaded, and reset by clearPatientInfo before
     * each new parse.
     */
    public PatientInfoVO patientInfoVO = null;
    private LinearLayoutManager linearLayoutManager;

    public CenterMenu(AppCompatActivity activity, Context context){
        this.mActivity = activity;
        this.mContext = context;
        // The context must be a ConsentActivity, or this cast throws ClassCastException.
        this.instance = ((ConsentActivity)context);
    }

    // 환자정보검색
    public void getPatientInfo(HashMap<String, String> mData){
        instance.showProgress();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "patientInfo result -- > " +  result);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means an empty or unparsable reply leaves the panel
                        // hidden and blank rather than showing the previous patient.
                        clearPatientInfo();

                        if (!result.equals("")) {

                            patientInfoVO = DataParser.getPatientInfo(mContext,  result);

                            if(patientInfoVO != null){
                                instance.llPateintInfo.setVisibility(View.VISIBLE);
                                setPatientInfo();
                            }
                        }

                        // The progress is dismissed whether or not a patient was found.
                        instance.dismissProgress();
                    }
                });
            }

            @Override
            public void error() { }

            @Override
            public void stop() { }
        };

        // showProgress has already run, so the offline branch must dismiss it itself.
        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", "GetPatientInfo", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    // 환자정보
    private void setPatientInfo(){

        String pid = patientInfoVO.getPid();
        String patientName = patientInfoVO.getPatientNm();
        String sa = patientInfoVO.getSa();
        String juminNo = patientInfoVO.getJuminNo();
        String adDate = patientInfoVO.getAdDate();
        String mainDrName = patientInfoVO.getMainDrNm();
        String dxNm = patientInfoVO.getDxNm();
        String opDrNm = patientInfoVO.getOpDrNm();
        String erDrNm = patientInfoVO.getErDrNm();

        // The line joins pid, name, the age text from Util.editAgeToIdNum(sa), a slash and the
        // first six characters of juminNo; juminNo needs at least six characters or substring
        // throws.
        String patientInfo = pid + " " + patientName + " " + Util.editAgeToIdNum(sa) + "/" + juminNo.substring(0, 6);

        instance.tvPatientInfo.setText(patientInfo);
        instance.tvAdmissionDay.setText(Util.addSlashDate(adDate));

        // The user's mobile code picks which doctor is shown: "P" shows the operating doctor, "E"
        // the ER doctor, and any other value the main doctor.
        if (instance.mobile.equals("P")) {
            instance.tvChargeDoctor.setText(opDrNm);
        } else if (instance.mobile.equals("E")) {
            instance.tvChargeDoctor.setText(erDrNm);
        } else {
            instance.tvChargeDoctor.setText(mainDrName);
        }
        instance.tvDiagnosisName.setText(dxNm);
        // The history view's left date follows the admission date, in the same slashed form as
        // tvAdmissionDay.
        instance.history.changeLeftDate(Util.addSlashDate(adDate));
    }

    // 환자 정보 초기화..
    public void clearPatientInfo(){

        instance.llPateintInfo.setVisibility(View.INVISIBLE);
        patientInfoVO = null;

        instance.tvPatientInfo.setText("");
        instance.tvAdmissionDay.setText("");
        instance.tvChargeDoctor.setText("");
        instance.tvDiagnosisName.setText("");

        // The rows are cleared and notified before the adapter is dropped, so the list shows
        // nothing; the null makes the next setConsentAdapter build a fresh adapter.
        if(instance.consentCenterAdapter != null){
            instance.consentCenterAdapter.arrayList.clear();
            instance.consentCenterAdapter.notifyDataSetChanged();
            instance.consentCenterAdapter = null;
        }
    }

    // 임시저장, 업로드미완료 동의서 리스트 가져오기
    public void getConsentList(String pid, String startDt){
        instance.showProgress();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "result -- > " + result);

                // This callback does not switch threads itself; setConsentAdapter does the view
                // work through runOnUiThread. An empty reply calls this callback's own stop to
                // dismiss the progress.
                if(!result.equals("")){
                    final ArrayList<ConsentListVO> arrayList = DataParser.getConsentList(mContext, result);
                    setConsentAdapter(arrayList);
                    arrayList.size();
                } else {
                    stop();
                }
            }

            @Override
            public void error() { }

            @Override
            public void stop() { instance.dismissProgress(); }
        };

        // Both states are sent as one string of quoted, comma-separated values.
        String consentState = "'UNFINISHED', 'TEMP'";

        HashMap<String, String> mData = new HashMap<>();
        mData.put("patientCode", pid);
        mData.put("startDt", startDt);
        // endDt is today's date with its slashes removed, so the range runs from startDt up to
        // today.
        mData.put("endDt", Util.removeSlashStr(Util.nowDate()));
        mData.put("consetState", consentState);
        // Example: mobile "O" with jobKindCd "1140" or "1113" sends "ALL"; any other pairing, such
        // as mobile "P" with "1140", sends the user's own code.
        mData.put("jobkindcd", (instance.mobile.equals("O") && (instance.jobKindCd.equals("1140") || instance.jobKindCd.equals("1113")))? "ALL" : instance.jobKindCd);

        if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "mData -- > " +  mData);

        if(Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "GetConsentList", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }


    // 임시저장, 업로드미완료 동의서에 어댑터 설정
    private void setConsentAdapter(ArrayList<ConsentListVO> consentListVOS){
        final ArrayList<ConsentListVO> arrayList = consentListVOS;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first load after a clear creates the adapter and a vertical layout manager;
                // later loads reuse that adapter.
                if (instance.consentCenterAdapter == null) {
                    instance.consentCenterAdapter = new ConsentTempAdapter(mActivity, mContext, arrayList);
                    linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

                    instance.tempRecyclerView.setLayoutManager(linearLayoutManager);
                    instance.tempRecyclerView.setAdapter(instance.consentCenterAdapter);
                } else {
                    // The old list is emptied, then replaced by the new one, and checkMap is
                    // cleared so no check state from earlier rows carries over before the refresh.
                    instance.consentCenterAdapter.arrayList.clear();
                    instance.consentCenterAdapter.arrayList = arrayList;
                    instance.consentCenterAdapter.checkMap.clear();
                    instance.consentCenterAdapter.notifyDataSetChanged();
                }

                instance.dismissProgress();
            }
        });
    }
}
