/*
 * Drives the left-hand search panel of a ConsentActivity: a date picker, a row of status radio
 * buttons, ward, department and doctor spinners, and the patient list. Most state lives in fields
 * of the host activity reached through `instance`; this class writes those views and reads
 * `mobile`, `jobKindCd` and `dutplcedeptCd` from it. Spinner picks and the radio choice collect
 * into `patientSearchMap` and `patientState`, and a search sends those to a hospital web-service
 * method chosen by `mobile`. Every HTTP callback hands its parsed list to a helper that updates
 * the views inside `runOnUiThread`.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.DeptSpinnerAdapter;
import com.lorsatix.mplus.fatima.adapter.PatientListAdapter;
import com.lorsatix.mplus.fatima.customView.CustomRadioGroup;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class LeftMenu {
    /**
     * Used for `runOnUiThread` and as the owner of network error alerts.
     */
    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * The same object as `mContext`, cast so the activity's public view fields and codes can be
     * read and replaced.
     */
    private ConsentActivity instance;

    /**
     * Built once in the constructor, starting on today's date, and shown again on each tap of the
     * date layout.
     */
    private DatePickerDialog dateDialog;
    /**
     * Status code sent as both "patstat" and "ordtype"; set by `setRadioGroupDraw` and then by
     * each radio change.
     */
    private String patientState = "";
    /**
     * Kept for the life of this object, so ward, department and doctor codes picked in the
     * spinners carry over into every later `getPatientList` call.
     */
    private HashMap<String, String> patientSearchMap = null;
    private static final String TAG = "LeftMenu";
    private DeptSpinnerAdapter deptSpinnerAdapter;
    /**
     * Stays null until the first patient result arrives; after that the same adapter is reused and
     * only its list is swapped.
     */
    public PatientListAdapter patientListAdapter;
    private LinearLayoutManager linearLayoutManager;


    /**
     * The context must be a ConsentActivity, or the cast below throws ClassCastException.
     */
    public LeftMenu(AppCompatActivity activity, Context context) {
        mActivity = activity;
        mContext = context;
        instance = (ConsentActivity) mContext;

        patientSearchMap = new HashMap<>();

        int year = Util.toDayDate()[0];
        // DatePickerDialog takes a zero-based month, so one is subtracted. The value goes through
        // `plusZero` and back through `parseInt`, so it ends as a plain int; for example a
        // `toDayDate()[1]` of 3 gives month 2.
        int month = Integer.parseInt(Util.plusZero(Util.toDayDate()[1] - 1));
        int day = Integer.parseInt(Util.plusZero(Util.toDayDate()[2]));
        // The listener is a field initializer, so it is already set by the time the constructor
        // body runs and can be passed here.
        dateDialog = new DatePickerDialog(context, R.style.DatePickerDialogTheme, onDateSetListener, year, month, day);
    }

    /**
     * Creates a new CustomRadioGroup, fills it with status buttons labelled for `indexPage`, sets
     * the default choice and `patientState`, and adds the group to `radioLayout`. "SR" gets three
     * buttons; every other code gets five. A code that matches no branch gets five buttons with
     * empty labels.
     */
    public void setRadioGroupDraw(String indexPage) {
        // The group and every button are created anew and stored on the activity, so
        // `onCheckedChangeListener` compares against the buttons from the latest call.
        instance.radioGroup = new CustomRadioGroup(mContext);
        instance.radioGroupParams = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        instance.radioGroupParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        String radioStr1 = "";
        String radioStr2 = "";
        String radioStr3 = "";
        String radioStr4 = "";
        String radioStr5 = "";

        if (indexPage.equals("I")) {
            radioStr1 = mContext.getString(R.string.all);
            radioStr2 = mContext.getString(R.string.discharge);
            radioStr3 = mContext.getString(R.string.hospitalization);
            radioStr4 = mContext.getString(R.string.stay);
            radioStr5 = mContext.getString(R.string.noWrite);
        } else if (indexPage.equals("O")) {
            radioStr1 = mContext.getString(R.string.all);
            radioStr2 = mContext.getString(R.string.accept);
            radioStr3 = mContext.getString(R.string.waiting);
            radioStr4 = mContext.getString(R.string.complete);
            radioStr5 = mContext.getString(R.string.noWrite);
        }else if (indexPage.equals("E")){
            radioStr1 = mContext.getString(R.string.all);
            radioStr2 = mContext.getString(R.string.stay);
            radioStr3 = mContext.getString(R.string.leaveClear);
            radioStr4 = mContext.getString(R.string.discharge);
            radioStr5 = mContext.getString(R.string.noWrite);
        }else if (indexPage.equals("P")) {
            radioStr1 = mContext.getString(R.string.all);
            radioStr2 = mContext.getString(R.string.notYet);
            radioStr3 = mContext.getString(R.string.ready);
            radioStr4 = mContext.getString(R.string.ing);
            radioStr5 = mContext.getString(R.string.complete);
        }else if (indexPage.equals("SR")){
            radioStr1 = mContext.getString(R.string.admission);
            radioStr2 = mContext.getString(R.string.outPatient);
            radioStr3 = mContext.getString(R.string.emergency);
        }

        // One params object is made per button, and each later one is tied to the previous button
        // with RIGHT_OF, so the buttons line up in order from button 1 to button 5.
        instance.radioParams = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        instance.radioButton1 = new AppCompatRadioButton(mContext);
        instance.radioButton1.setText(radioStr1);
        instance.radioButton1.setTextSize(14);
        instance.radioButton1.setLayoutParams(instance.radioParams);
        instance.radioGroup.addView(instance.radioButton1);

        instance.radioParams = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton1.getId());

        instance.radioButton2 = new AppCompatRadioButton(mContext);
        instance.radioButton2.setText(radioStr2);
        instance.radioButton2.setTextSize(14);
        instance.radioButton2.setLayoutParams(instance.radioParams);
        instance.radioGroup.addView(instance.radioButton2);

        instance.radioParams = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton2.getId());

        instance.radioButton3 = new AppCompatRadioButton(mContext);
        instance.radioButton3.setText(radioStr3);
        instance.radioButton3.setTextSize(14);
        instance.radioButton3.setLayoutParams(instance.radioParams);
        instance.radioGroup.addView(instance.radioButton3);

        // Buttons 4 and 5 exist only for non-"SR" pages, so `radioButton4` and `radioButton5` are
        // not set up by this call for "SR".
        if (!indexPage.equals("SR")){
            instance.radioParams = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton3.getId());

            instance.radioButton4 = new AppCompatRadioButton(mContext);
            instance.radioButton4.setText(radioStr4);
            instance.radioButton4.setTextSize(14);
            instance.radioButton4.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton4);

            instance.radioParams = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton4.getId());

            instance.radioButton5 = new AppCompatRadioButton(mContext);
            instance.radioButton5.setText(radioStr5);
            instance.radioButton5.setTextSize(14);
            instance.radioButton5.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton5);
        }

        // 기본 선택 버튼
        if (instance.jobKindCd.indexOf("03") == 0) {
            // This branch is taken when `jobKindCd` starts with "03". Button 1 is checked, and the
            // state is "" except "A" for "P" and "I" for "SR". These are the same values
            // `onCheckedChanged` gives button 1 for those pages.
            instance.radioButton1.setChecked(true);
            patientState = "";
            if (indexPage.equals("P")){
                patientState = "A";
            }else if(indexPage.equals("SR")){
                patientState = "I";
            }
        } else{
            // For other job kinds, "P" and "SR" still start on button 1. All other pages start on
            // button 5 with state "C", which matches what `onCheckedChanged` maps button 5 to for
            // "I", "O" and "E".
            if (indexPage.equals("P")){
                instance.radioButton1.setChecked(true);
                patientState = "A";
            }else if(indexPage.equals("SR")){
                instance.radioButton1.setChecked(true);
                patientState = "I";
            }else{
                patientState = "C";
                instance.radioButton5.setChecked(true);
            }
        }

        Log.e(TAG, "draw radioButton patientState -- > " + patientState);
        // The group is added to `radioLayout` on every call, centred by `radioGroupParams`.
        instance.radioLayout.addView(instance.radioGroup, instance.radioGroupParams);
    }

    /**
     * 날짜(DatePickerDialog Listener & set date View)
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // Turns the picked date into year/MM/dd text in `tvMainDate`. That label is the
                // only place the chosen date is kept.
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker reports a zero-based month, so one is added back; a month index
                    // of 0 becomes 1 before `plusZero` formats it.
                    String date = year + "/" + Util.plusZero(month + 1) + "/" + Util.plusZero(dayOfMonth);
                    setDate(date);
                }
            };

    private void setDate(String date) {
        instance.tvMainDate.setText(date);
    }

    /**
     * Reads the date back from the label and passes it through `Util.removeSlashStr`; the result
     * is sent as "srchdd" in the doctor and patient requests.
     */
    public String getDate() {
        return Util.removeSlashStr(instance.tvMainDate.getText().toString().trim());
    }

    /**
     * 액티비티 이벤트
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are told apart by identity, so this listener only acts for the exact
            // `dateLayout` and `patientSearchLayout` views of the activity.
            if (instance.dateLayout == v) {
                dateDialog.show();
            } else if (instance.patientSearchLayout == v) {
                getPatientList();
            }
        }
    };

    /**
     * 환자번호 EditText Event
     */
    public TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 6 and 5 are the platform's IME_ACTION_DONE and IME_ACTION_NEXT codes, so pressing
            // Done or Next on the patient-number field starts a search.
            if (actionId == 6 || actionId == 5) {
                if (v == instance.etPatientId) {
                    getPatientList();
                }
            }
            // Returning false leaves the action unconsumed, so the platform's default handling of
            // Done or Next still runs.
            return false;
        }
    };

    /**
     * 병동, 진료과, 의료진 Spinner Event
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        // Shared by the ward, department and doctor spinners. The ward and department adapters
        // hold DeptListVO items and the doctor adapter holds DoctorListVO items, so the cast used
        // depends on which spinner fired.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            String deptCd = "";
            // The doctor spinner's items are not DeptListVO, so the department code is read only
            // for the other two spinners.
            if (parent != instance.doctorSpinner) {
                DeptListVO deptListVO = (DeptListVO) parent.getAdapter().getItem(position);
                deptCd = deptListVO.getDeptCd();
                String deptNm = deptListVO.getDeptNm();

            }

            if (parent == instance.wardSpinner) {
                patientSearchMap.put("wardcd", deptCd);
            } else if (parent == instance.deptSpinner) {
                // A placeholder entry with an empty code resets the doctor spinner to one empty-id
                // entry without a request. A real code starts a GetDoctorList call, and its
                // progress indicator is dismissed when the doctor adapter is set.
                if (!deptCd.equals("")) {
                    instance.showProgress();
                    getDoctorList(deptCd);
                } else {
                    ArrayList<DoctorListVO> arrayList = new ArrayList<>();
                    arrayList.add(new DoctorListVO("", mContext.getString(R.string.doctorListEmpty)));
                    setSpinnerAdapter(arrayList, "GetDoctorList");
                }
                // The code is stored even when empty, so choosing the placeholder entry sends ""
                // as "orddeptcd".
                patientSearchMap.put("orddeptcd", deptCd);
            } else if (parent == instance.doctorSpinner) {
                // The placeholder doctor entry has an empty id, so choosing it stores "" as
                // "doctorid".
                String doctorId = ((DoctorListVO) parent.getAdapter().getItem(position)).getDoctorId();
                patientSearchMap.put("doctorid", doctorId);
            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 환자 상태 CustomRadioButton Event
     */
    public CustomRadioGroup.OnCheckedChangeListener onCheckedChangeListener = new CustomRadioGroup.OnCheckedChangeListener() {
        // Maps the checked button to a status code using `instance.mobile`, not the `indexPage`
        // the buttons were drawn for. The two must be the same code for the labels and codes to
        // line up. A `mobile` that matches no branch leaves `patientState` unchanged.
        @Override
        public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
            if (instance.mobile.equals("I")) {
                if (checkedId == instance.radioButton1.getId()) {
                    patientState = "";
                } else if (checkedId == instance.radioButton2.getId()) {
                    patientState = "D";
                } else if (checkedId == instance.radioButton3.getId()) {
                    patientState = "P";
                } else if (checkedId == instance.radioButton4.getId()) {
                    patientState = "F";
                } else if (checkedId == instance.radioButton5.getId()) {
                    patientState = "C";
                }
            } else if (instance.mobile.equals("O")) {
                if (checkedId == instance.radioButton1.getId()) {
                    patientState = "";
                } else if (checkedId == instance.radioButton2.getId()) {
                    patientState = "0";
                } else if (checkedId == instance.radioButton3.getId()) {
                    patientState = "1";
                } else if (checkedId == instance.radioButton4.getId()) {
                    patientState = "2";
                } else if (checkedId == instance.radioButton5.getId()) {
                    patientState = "C";
                }
            }else if (instance.mobile.equals("E")) {
                if (checkedId == instance.radioButton1.getId()) {
                    patientState = "";
                } else if (checkedId == instance.radioButton2.getId()) {
                    patientState = "1";
                } else if (checkedId == instance.radioButton3.getId()) {
                    patientState = "2";
                } else if (checkedId == instance.radioButton4.getId()) {
                    patientState = "3";
                } else if (checkedId == instance.radioButton5.getId()) {
                    patientState = "C";
                }
            }else if (instance.mobile.equals("P")) {
                if (checkedId == instance.radioButton1.getId()) {
                    patientState = "A";
                } else if (checkedId == instance.radioButton2.getId()) {
                    patientState = "M";
                } else if (checkedId == instance.radioButton3.getId()) {
                    patientState = "R";
                } else if (checkedId == instance.radioButton4.getId()) {
                    patientState = "I";
                } else if (checkedId == instance.radioButton5.getId()) {
                    patientState = "F";
                }
            }else if (instance.mobile.equals("SR")){
                // "SR" has only three buttons, so only those three ids are checked here.
                if (checkedId == instance.radioButton1.getId()) {
                    patientState = "I";
                } else if (checkedId == instance.radioButton2.getId()) {
                    patientState = "O";
                } else if (checkedId == instance.radioButton3.getId()) {
                    patientState = "ER";
                }
            }
        }
    };

    /**
     * [병동명 DropBox]
     */
    public void getWardList() {

        // On an empty response or an empty parsed list, `stop()` fills the spinner with a single
        // entry that has an empty code and the "all" label, so the ward spinner always gets an
        // adapter.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {
                    ArrayList<DeptListVO> arrayList = DataParser.getWardNDeptList(mContext, result);
                    if (arrayList.size() == 0) {
                        stop();
                    } else {
                        setSpinnerAdapter(arrayList, "GetWardList");
                    }
                }

            }

            @Override
            public void stop() {
                ArrayList<DeptListVO> arrayList = new ArrayList<>();
                arrayList.add(new DeptListVO("", mContext.getString(R.string.all)));
                setSpinnerAdapter(arrayList, "GetWardList");
            }

            @Override
            public void error() {

            }
        };

        // GetWardList is called with no parameters.
        HashMap<String, String> mData = new HashMap<>();
        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", "GetWardList", mData, callBack);
        } else {
            // With no network the callback never runs, so progress is dismissed here and an alert
            // is shown instead.
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * [진료과 DropBox]
     */
    public void getDeptList() {
        // Follows the same flow as `getWardList`, but its fallback entry carries the
        // `deptListEmpty` label.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {
                    ArrayList<DeptListVO> arrayList = DataParser.getWardNDeptList(mContext, result);
                    if (arrayList.size() == 0) {
                        stop();
                    } else {
                        setSpinnerAdapter(arrayList, "GetDeptList");
                    }
                }

            }

            @Override
            public void stop() {
                ArrayList<DeptListVO> arrayList = new ArrayList<>();
                arrayList.add(new DeptListVO("", mContext.getString(R.string.deptListEmpty)));
                setSpinnerAdapter(arrayList, "GetDeptList");
            }

            @Override
            public void error() {

            }
        };

        HashMap<String, String> mData = new HashMap<>();
        // The department list is filtered by the activity's `mobile` code.
        mData.put("ordtype", instance.mobile);
        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", "GetDeptList", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * [의료진 DropBox]
     */
    private void getDoctorList(String deptCd) {
        // Called only from the department spinner with a non-empty code. Every outcome that
        // reaches the callback ends in `setSpinnerAdapter(..., "GetDoctorList")`, which dismisses
        // the progress shown before this call.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {
                    ArrayList<DoctorListVO> arrayList = DataParser.getDoctorList(mContext, result);
                    if (arrayList.size() == 0) {
                        stop();
                    } else {
                        setSpinnerAdapter(arrayList, "GetDoctorList");
                    }
                }
            }

            @Override
            public void stop() {
                ArrayList<DoctorListVO> arrayList = new ArrayList<>();
                arrayList.add(new DoctorListVO("", mContext.getString(R.string.doctorListEmpty)));
                setSpinnerAdapter(arrayList, "GetDoctorList");
            }

            @Override
            public void error() {

            }
        };

        HashMap<String, String> mData = new HashMap<>();
        // Doctors are looked up for the date currently in the date label, via `getDate()`.
        mData.put("srchdd", getDate());
        mData.put("orddeptcd", deptCd);
        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", "GetDoctorList", mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Runs a search from a fresh map, not `patientSearchMap`. The department comes from
     * `dutplcedeptCd`, the doctor id is empty, and no ward code is sent, so spinner choices are
     * ignored.
     */
    public void getInitPatientList() {
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (!result.equals("")) {
                    ArrayList<PatientListVO> arrayList = DataParser.getPatientList(mContext, result);
                    setPatientListAdapter(arrayList);
                } else {
                    stop();
                }
            }

            @Override
            public void stop() {
                instance.dismissProgress();
            }

            @Override
            public void error() {

            }
        };


        // The web-service method is picked by `mobile`. A code that matches none of these leaves
        // the method name as "".
        String url = "";
        if (instance.mobile.equals("I")) {
            url = "GetInPatList";
        } else if (instance.mobile.equals("O")) {
            url = "GetOutPatList";
        } else if (instance.mobile.equals("P")) {
            url = "GetOpPatList";
        } else if (instance.mobile.equals("E")) {
            url = "GetErPatList";
        } else if (instance.mobile.equals("SR")) {
            url = "GetSrPatList";
        }
        // Shown before the network check. The offline branch, `stop()` and `setPatientListAdapter`
        // each dismiss it.
        instance.showProgress();


        HashMap<String, String> mData = new HashMap<>();
        mData.put("srchdd", getDate());
        mData.put("patstat", patientState);
        mData.put("jobkindcd", instance.jobKindCd);
        mData.put("pid", instance.etPatientId.getText().toString());
        mData.put("orddeptcd", instance.dutplcedeptCd);
        mData.put("doctorid", "");
        // "ordtype" carries the status code, the same value as "patstat".
        mData.put("ordtype", patientState);

        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", url, mData, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * [환자 목록 API & ListView]
     */
    private void getPatientList() {

        // Same response handling as `getInitPatientList`: non-empty text is parsed into the list,
        // and empty text only clears progress.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                // The raw response is logged only when DEBUG logging is enabled for this tag.
                if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "result -- > " + result);
                if (!result.equals("")) {
                    ArrayList<PatientListVO> arrayList = DataParser.getPatientList(mContext, result);
                    setPatientListAdapter(arrayList);
                } else {
                    stop();
                }
            }

            @Override
            public void stop() {
                instance.dismissProgress();
            }

            @Override
            public void error() {

            }
        };


        String url = "";
        if (instance.mobile.equals("I")) {
            url = "GetInPatList";
        } else if (instance.mobile.equals("O")) {
            url = "GetOutPatList";
        } else if (instance.mobile.equals("P")) {
            url = "GetOpPatList";
        } else if (instance.mobile.equals("E")) {
            url = "GetErPatList";
        } else if (instance.mobile.equals("SR")) {
            url = "GetSrPatList";
        }
        instance.showProgress();

        // Writes the current date, status, job kind and patient number over any earlier values.
        // Ward, department and doctor codes already in the map from spinner picks are kept and
        // sent with them.
        patientSearchMap.put("srchdd", getDate());
        patientSearchMap.put("patstat", patientState);
        patientSearchMap.put("jobkindcd", instance.jobKindCd);
        patientSearchMap.put("pid", instance.etPatientId.getText().toString());
        patientSearchMap.put("ordtype", patientState);
        patientSearchMap.put("jobkindcd", instance.jobKindCd);

        Log.e(TAG, "url -- > " + url);
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG, "patientsearchMap -- > " + patientSearchMap);
        if (Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", url, patientSearchMap, callBack);
        } else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /*
        * Spinner Adapter
        * 병동명, 진료과, 의료진 DropBox
        * */
    private void setSpinnerAdapter(final ArrayList arrayList, final String apiType) {
        // Views are updated inside `runOnUiThread`, so this is safe to call from the HTTP
        // callbacks whatever thread they run on. The list is raw because it holds DeptListVO for
        // wards and departments and DoctorListVO for doctors.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is made for every list; `apiType` is passed in as well.
                deptSpinnerAdapter = new DeptSpinnerAdapter(mActivity, arrayList, apiType);
                if (apiType.equals("GetWardList")) {
                    // 병동
                    instance.wardSpinner.setAdapter(deptSpinnerAdapter);
                    instance.wardSpinner.setOnItemSelectedListener(onItemSelectedListener);
                    // Preselects the entry whose code equals the activity's `dutplcedeptCd`. The
                    // loop does not stop at a match, so the last match wins, and with no match the
                    // spinner keeps its default position.
                    for (int i = 0; i < arrayList.size(); i++) {
                        DeptListVO deptListVO = (DeptListVO) arrayList.get(i);
                        String _deptCd = deptListVO.getDeptCd();
                        if (instance.dutplcedeptCd.equals(_deptCd)) {
                            instance.wardSpinner.setSelection(i);
                        }
                    }
                } else if (apiType.equals("GetDeptList")) {
                    // 진료과
                    instance.deptSpinner.setAdapter(deptSpinnerAdapter);
                    instance.deptSpinner.setOnItemSelectedListener(onItemSelectedListener);
                    for (int i = 0; i < arrayList.size(); i++) {
                        DeptListVO deptListVO = (DeptListVO) arrayList.get(i);
                        String _deptCd = deptListVO.getDeptCd();
                        if (instance.dutplcedeptCd.equals(_deptCd)) {
                            instance.deptSpinner.setSelection(i);
                        }
                    }
                } else if (apiType.equals("GetDoctorList")) {
                    // 의료진
                    instance.dismissProgress();
                    // Only the doctor branch dismisses progress, closing the indicator started
                    // before `getDoctorList`.
                    instance.doctorSpinner.setAdapter(deptSpinnerAdapter);
                    instance.doctorSpinner.setOnItemSelectedListener(onItemSelectedListener);
                }
            }
        });
    }

    /**
     * 환자 Adapter
     */
    private void setPatientListAdapter(final ArrayList<PatientListVO> arrayList) {
        // Runs on the UI thread, and always dismisses progress first, whether or not the list is
        // empty.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.dismissProgress();
                // The empty-state view is shown exactly when zero patients came back. The list is
                // still handed to the adapter below, so old rows are replaced.
                if (arrayList.size() == 0) {
                    instance.patientEmpty.setVisibility(View.VISIBLE);
                } else {
                    instance.patientEmpty.setVisibility(View.GONE);
                }

                // The first result creates the layout manager and adapter. Every later result
                // reuses that adapter, so the RecyclerView is set up only once.
                if (patientListAdapter == null) {
                    linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                    instance.patientRecyclerView.setLayoutManager(linearLayoutManager);

                    patientListAdapter = new PatientListAdapter(mActivity, mContext, arrayList, instance.mobile);
                    instance.patientRecyclerView.setAdapter(patientListAdapter);
                } else {
                    // The new list replaces the adapter's list and `click` is reset to false
                    // before `notifyDataSetChanged` redraws all rows.
                    patientListAdapter.arrayList.clear();
                    patientListAdapter.arrayList = arrayList;
                    patientListAdapter.click = false;
                    patientListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


}
