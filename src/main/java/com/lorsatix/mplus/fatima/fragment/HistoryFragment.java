/*
 * Runs a consent-history search screen inside ConsentActivity: the user picks a search mode
 * (patient consents or a writer's list), a date range and status checkboxes, then a web service is
 * called and the parsed rows fill one of two RecyclerViews. The checkbox listener keeps
 * consentStateData in step with the boxes, and getHistoryConsentList reads that map together with
 * the two date TextViews, which are the only record of the chosen range. The mode toggles update
 * searchType and reset the checkbox defaults through setDrawableHistoryType. Results arrive
 * through an HttpCallBack and are applied on the UI thread to adapters stored on the activity, so
 * they are reused across searches. onCreateView must run first, since every other method uses the
 * views it looks up.
 */
package com.lorsatix.mplus.fatima.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.activityEvent.CenterMenu;
import com.lorsatix.mplus.fatima.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentWriteAdapter;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HistoryFragment extends Fragment {

    public RecyclerView historyPatientRecyclerView;
    public RecyclerView historyWriteRecyclerView;

    private static final String TAG = "HistoryFragment";
    private Context mContext;
    private AppCompatActivity mActivity;
    private ConsentActivity instance;
    private CenterMenu centerMenu;
    private DatePickerDialog rightDateDialog;
    private DatePickerDialog leftDateDialog;
    private CustomAlertDialog csAlert;
    /**
     * Holds "patient" or "write". getHistoryConsentList sends any value other than "write" to
     * GetConsentList, and setDrawableHistoryType styles any value other than "patient" as the
     * writer mode.
     */
    public String searchType = "patient";

    private LinearLayout typePatient,patientLeftRound, typeWriter, writerLeftRound, patientRightRound, writerRightRound, leftDateLayout, rightDateLayout;
    private ImageView ivPatient, ivWriter;
    private TextView tvPatient,tvWriter,tvLeftDate, tvRightDate, tvEmptyMsg;
    private Button btnHistorySearch;
    private LinearLayoutManager linearLayoutManager;
    private CheckBox checkAll, checkNowrite, checkTemp, checkGudu, checkPateintSign, checkCert, checkPrint;

    /**
     * Maps each checked status box to the quoted status code it contributes, or to "ALL" for
     * checkAll. An empty map means no status is chosen, and getHistoryConsentList then refuses to
     * search.
     */
    private HashMap<View, String> consentStateData;

    /**
     * The context is cast to ConsentActivity, so a fragment created with any other context throws
     * ClassCastException here. The map is created once and lives as long as the fragment.
     */
    public HistoryFragment(AppCompatActivity activity, Context context, CenterMenu centerMenu) {
        mContext = context;
        mActivity = activity;
        instance = (ConsentActivity) context;
        this.centerMenu = centerMenu;
        consentStateData = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_history_fragment,container,false);

        csAlert = new CustomAlertDialog(mContext);

        typePatient = view.findViewById(R.id.typePatient);
        patientLeftRound = view.findViewById(R.id.patientLeftRound);
        ivPatient = view.findViewById(R.id.ivPatient);
        patientRightRound = view.findViewById(R.id.patientRightRound);
        tvPatient = view.findViewById(R.id.tvPatient);

        typeWriter = view.findViewById(R.id.typeWriter);
        writerLeftRound = view.findViewById(R.id.writerLeftRound);
        ivWriter = view.findViewById(R.id.ivWriter);
        writerRightRound = view.findViewById(R.id.writerRightRound);
        tvWriter = view.findViewById(R.id.tvWriter);

        btnHistorySearch = view.findViewById(R.id.btnHistorySearch);

        leftDateLayout = view.findViewById(R.id.leftDateLayout);
        rightDateLayout = view.findViewById(R.id.rightDateLayout);
        tvLeftDate = view.findViewById(R.id.tvLeftDate);
        tvRightDate = view.findViewById(R.id.tvRightDate);

        checkAll = view.findViewById(R.id.checkAll);
        checkNowrite = view.findViewById(R.id.checkNowrite);
        checkTemp = view.findViewById(R.id.checkTemp);
        checkGudu = view.findViewById(R.id.checkGudu);
        checkPateintSign = view.findViewById(R.id.checkPateintSign);
        checkCert = view.findViewById(R.id.checkCert);
        checkPrint = view.findViewById(R.id.checkPrint);

        tvEmptyMsg = view.findViewById(R.id.tvEmptyMsg);

        historyPatientRecyclerView = view.findViewById(R.id.historyPatientRecyclerView);
        historyWriteRecyclerView = view.findViewById(R.id.historyWriteRecyclerView);

        // When mobile is not "O", both mode toggles are hidden and cannot be clicked, so
        // searchType stays at its current value on this screen.
        if(!instance.mobile.equals("O")){
            typePatient.setVisibility(View.GONE);
            typeWriter.setVisibility(View.GONE);
        }

        // The cast requires the button background to be a GradientDrawable. A ClassCastException
        // follows if the layout gives it any other drawable.
        GradientDrawable btnSearchBg = (GradientDrawable) btnHistorySearch.getBackground();
        btnSearchBg.setColorFilter(ContextCompat.getColor(mContext,R.color.typeLeftColor) , PorterDuff.Mode.SRC_ATOP);

        // setDrawableHistoryType must run after setEvent, because its setChecked calls go through
        // onCheckedChangeListener, and that listener is what records the default selection in
        // consentStateData. setChecked notifies the listener only when the checked state actually
        // changes.
        setDate();
        setEvent();
        setDrawableHistoryType("patient");

        return view;

    }

    /**
     * Highlights the chosen toggle and greys the other one, then resets the status boxes to that
     * mode's default. Patient mode defaults to checkAll alone. Any other mode defaults to
     * checkPateintSign alone.
     */
    private void setDrawableHistoryType(String type){
        GradientDrawable patientLeftBg = (GradientDrawable) patientLeftRound.getBackground();
        GradientDrawable patientRightBg = (GradientDrawable) patientRightRound.getBackground();
        GradientDrawable writerLeftBg = (GradientDrawable) writerLeftRound.getBackground();
        GradientDrawable writerRightBg = (GradientDrawable) writerRightRound.getBackground();
        if(type.equals("patient")){

            patientLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);
            patientRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeRightColor), PorterDuff.Mode.SRC_ATOP);
            ivPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvPatient.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            writerLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.historyTypeColor), PorterDuff.Mode.SRC_ATOP);
            writerRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
            ivWriter.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_ATOP);
            tvWriter.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            // checkAll is checked first, and its listener unchecks every other box, removing their
            // map entries, before putting "ALL". The five setChecked(false) calls that follow are
            // then no-ops, so the map ends as {checkAll: "ALL"}.
            checkAll.setChecked(true);
            checkNowrite.setChecked(false);
            checkTemp.setChecked(false);
            checkGudu.setChecked(false);
            checkPateintSign.setChecked(false);
            checkCert.setChecked(false);
            checkPrint.setChecked(false);

        }else{
            patientLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.historyTypeColor), PorterDuff.Mode.SRC_ATOP);
            patientRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
            ivPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_ATOP);
            tvPatient.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            writerLeftBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);
            writerRightBg.setColorFilter(ContextCompat.getColor(mContext, R.color.typeRightColor), PorterDuff.Mode.SRC_ATOP);
            ivWriter.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvWriter.setTextColor(ContextCompat.getColor(mContext, R.color.white));


            // Unchecking checkAll fires the listener's clear() if the box was checked. The later
            // checkPateintSign.setChecked(true) then puts 'ELECTR_CMP'. Starting from {checkAll:
            // "ALL"}, the map ends as {checkPateintSign: 'ELECTR_CMP'}.
            checkAll.setChecked(false);
            checkNowrite.setChecked(false);
            checkTemp.setChecked(false);
            checkGudu.setChecked(false);
            checkPateintSign.setChecked(true);
            checkCert.setChecked(false);
            checkPrint.setChecked(false);

        }
    }

    private void setEvent() {
        typePatient.setOnClickListener(onClickListener);
        typeWriter.setOnClickListener(onClickListener);
        leftDateLayout.setOnClickListener(onClickListener);
        rightDateLayout.setOnClickListener(onClickListener);
        btnHistorySearch.setOnClickListener(onClickListener);

        checkAll.setOnCheckedChangeListener(onCheckedChangeListener);
        checkNowrite.setOnCheckedChangeListener(onCheckedChangeListener);
        checkTemp.setOnCheckedChangeListener(onCheckedChangeListener);
        checkGudu.setOnCheckedChangeListener(onCheckedChangeListener);
        checkPateintSign.setOnCheckedChangeListener(onCheckedChangeListener);
        checkCert.setOnCheckedChangeListener(onCheckedChangeListener);
        checkPrint.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * Fills both date TextViews and builds the two picker dialogs. The right date is taken from
     * Util.toDayDate(), and the left date is that value offset by -7 through Util.addDate.
     */
    private void setDate(){

        int year = Util.toDayDate()[0];
        // DatePickerDialog months are zero-based while the displayed month is not, so 1 is
        // subtracted here. That is why the display string at the next step uses the unreduced
        // value.
        int month = Integer.parseInt(Util.plusZero(Util.toDayDate()[1] -1));
        int day = Integer.parseInt(Util.plusZero(Util.toDayDate()[2]));

        String rightDate = Util.toDayDate()[0] + "/" +   Util.plusZero(Util.toDayDate()[1]) + "/" +   Util.plusZero(Util.toDayDate()[2]);
        // The "yyyy/MM/dd" pattern handed to Util.addDate matches the format of rightDate. The
        // same slash-separated format is what getLeftDate and getRightDate strip back to plain
        // digits.
        String leftDate = Util.addDate(rightDate, "yyyy/MM/dd", 0, 0, -7, 0, 0);

        tvRightDate.setText(rightDate);
        tvLeftDate.setText(leftDate);

        // The left dialog starts at day - 7, in step with the seven-unit offset used for leftDate.
        leftDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, leftDateListener, year, month, day - 7);
        rightDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, rightDateListener, year , month, day);
    }

    /**
     * Accepts a new end date only if it is on or after the current start date, comparing both
     * dates as yyyyMMdd integers. Because both strings are zero-padded to the same width, integer
     * order matches calendar order. On rejection the text stays unchanged and an alert is shown.
     */
    private DatePickerDialog.OnDateSetListener rightDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            String m = Util.plusZero(month + 1);
            String d = Util.plusZero(dayOfMonth);
            String selectedDate = year + "/" + m + "/" + d;
            // year is an int but m is a String, so + concatenates the digits rather than adding
            // numbers.
            String ymd = year + m + d;
            String leftDate = getLeftDate();
            leftDate = Util.removeSlashStr(leftDate);
            int ymdInt = Integer.parseInt(ymd);
            int leftDateInt =  Integer.parseInt(leftDate);
            // Equal dates pass, so the range may cover a single day.
            if(leftDateInt <= ymdInt){
                setRightDate(selectedDate);
            }else{
                csAlert.show();
                csAlert.setContent("조회 마지막일 보다 지난 날짜로 지정될 수 없습니다." ,"SINGLE");
                // csAlert is shared across the fragment, so each use reassigns its confirm button
                // listener before the user can press it.
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        csAlert.dismiss();
                    }
                });

            }
        }
    };

    /**
     * Mirror of rightDateListener: accepts a start date only if it is not after the current end
     * date. The same yyyyMMdd integer comparison and shared alert are used.
     */
    private DatePickerDialog.OnDateSetListener leftDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker p, int year, int month, int dayOfMonth) {
            String m = Util.plusZero(month + 1);
            String d = Util.plusZero(dayOfMonth);
            String selectedDate = year + "/" + m + "/" + d;
            String ymd = year + m + d;
            String rightDate = getRightDate();
            rightDate = Util.removeSlashStr(rightDate);
            int ymdInt = Integer.parseInt(ymd);
            int rightDateInt = Integer.parseInt(rightDate);

            if(rightDateInt >= ymdInt){
                setLeftDate(selectedDate);
            }else{
                csAlert.show();
                csAlert.setContent("조회 시작일 보다 이전 날짜로 지정될 수 없습니다." ,"SINGLE");
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        csAlert.dismiss();
                    }
                });
            }
        }
    };

    /**
     * Dispatches on view identity. The mode toggles change searchType and restyle the screen but
     * leave the results already on screen as they are. The date rows only open their dialogs, and
     * the search button starts the request.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == typePatient){
                searchType = "patient";
                setDrawableHistoryType("patient");
            }else if(v == typeWriter){
                searchType = "write";
                setDrawableHistoryType("write");
            }else if(v == leftDateLayout){
                leftDateDialog.show();
            }else if(v == rightDateLayout){
                rightDateDialog.show();
            }else if(btnHistorySearch == v){
                // The current searchType decides both the endpoint called and the parser used for
                // the reply.
                getHistoryConsentList(searchType);
            }
        }
    };

    /**
     * Keeps checkAll mutually exclusive with the specific boxes and mirrors every change into
     * consentStateData. Because setChecked inside this listener fires it again for the affected
     * box, a single tap can cause nested calls that update several map entries.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if(v == checkAll){
                if(isChecked){
                    // checkAll is already checked here, so this call causes no re-entry. Each
                    // setChecked(false) that follows re-enters the listener and removes that box's
                    // entry.
                    checkAll.setChecked(true);
                    checkNowrite.setChecked(false);
                    checkTemp.setChecked(false);
                    checkGudu.setChecked(false);
                    checkPateintSign.setChecked(false);
                    checkCert.setChecked(false);
                    checkPrint.setChecked(false);
                    // Specific codes are stored already wrapped in single quotes so they can be
                    // joined straight into the status list string. "ALL" is left bare and is
                    // expanded during the search.
                    consentStateData.put(checkAll, "ALL");
                }else{
                    // Clearing the whole map is needed because checking a specific box first
                    // unchecks checkAll, which must drop the "ALL" entry before that box adds its
                    // own.
                    consentStateData.clear();
                }
            }else if(v == checkNowrite){
                if(isChecked){
                    // If checkAll was checked, this fires the clear() branch before the put below.
                    // The map then goes {checkAll: "ALL"} → {} → {checkNowrite: 'UNFINISHED'}. If
                    // checkAll was already unchecked, this is a no-op and the other entries are
                    // kept.
                    checkAll.setChecked(false);
                    consentStateData.put(checkNowrite, "\'UNFINISHED\'");
                }else{
                    consentStateData.remove(checkNowrite);
                }
            }else if(v == checkTemp){
                if(isChecked){
                    checkAll.setChecked(false);
                    consentStateData.put(checkTemp, "\'TEMP\'");
                }else{
                    consentStateData.remove(checkTemp);
                }
            }else if(v == checkGudu){
                if(isChecked){
                    checkAll.setChecked(false);
                    consentStateData.put(checkGudu, "\'VERBAL\'");
                }else{
                    consentStateData.remove(checkGudu);
                }
            }else if(v == checkPateintSign){
                if(isChecked){
                    checkAll.setChecked(false);
                    consentStateData.put(checkPateintSign, "\'ELECTR_CMP\'");
                }else{
                    consentStateData.remove(checkPateintSign);
                }
            }else if(v == checkCert){
                if(isChecked){
                    checkAll.setChecked(false);
                    consentStateData.put(checkCert, "\'CERTIFY_CMP\'");
                }else{
                    consentStateData.remove(checkCert);
                }
            }else if(v == checkPrint){
                if(isChecked){
                    checkAll.setChecked(false);
                    consentStateData.put(checkPrint, "\'PAPER_OUT\'");
                }else{
                    consentStateData.remove(checkPrint);
                }
            }
        }
    };


    /**
     * Requires a selected patient in centerMenu, even for the writer search. It turns
     * consentStateData into a comma-separated status string, picks an endpoint and parameters by
     * type, and calls Util.callHttp. The callback routes the reply to setHistoryConsentList or
     * setWriteConsentList.
     */
    public void getHistoryConsentList(String type){

        Log.e(TAG,"type -- > " + type);

        // The callback captures type, so the reply is parsed the same way the request was chosen.
        // An empty reply only ends the progress indicator, and the list-setting methods end it
        // themselves for non-empty replies.
        HttpCallBack callBack = new HttpCallBack() {

            @Override
            public void result(String result) {
                if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG,"getHistoryConsentList -- > " + result);
                if(!result.equals("")){

                    if(type.equals("patient")){
                        ArrayList<ConsentListVO> arrayList = DataParser.getConsentList(mContext, result);
                        setHistoryConsentList(arrayList);
                    }else{
                        ArrayList<ConsentWriteListVO> arrayList = DataParser.getUnfinishedListPerDoctor(mContext, result);
                        setWriteConsentList(arrayList);
                    }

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


        if(centerMenu.patientInfoVO != null){

            // Progress is shown before the empty-selection check, so that branch's confirm button
            // must dismiss it as well as the alert.
            instance.showProgress();

            int count = 0;
            String consentState = "";
            String baseUrl;
            String method;

            if(consentStateData == null || consentStateData.size() == 0){
                csAlert.show();
                csAlert.setContent(mContext.getString(R.string.emptyCheckConsentState) , "SINGLE");
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        instance.dismissProgress();
                        csAlert.dismiss();
                    }
                });
                return;
            }

            // HashMap iteration order is unspecified, so the statuses appear in hash order. With
            // {checkTemp, checkGudu} the string is "'TEMP', 'VERBAL'" or the reverse.
            Iterator<View> it = consentStateData.keySet().iterator();

            while(it.hasNext()) {
                View key = it.next();
                String state = consentStateData.get(key);

                // The listener keeps "ALL" as the only entry when present, so the fixed full list
                // replaces the string rather than being appended to it.
                if(state.equals("ALL")){
                    consentState = "\'UNFINISHED\', \'TEMP\',\'VERBAL\', \'ELECTR_CMP\', \'CERTIFY_CMP\', \'PAPER_OUT\'";
                }else{
                    consentState += state;
                    // count is the index of the current entry, so a separator follows every entry
                    // except the last. With three entries, commas follow indices 0 and 1.
                    if((consentStateData.size() - 1) > count){
                        consentState += ", ";
                    }
                }
                count++;
            }

            HashMap<String, String> mData = new HashMap<>();

            // Dates are sent as digit-only yyyyMMdd through getLeftDate and getRightDate. The
            // writer search identifies the user by the emplNo stored in the "userInfo"
            // preferences, while the patient search uses the selected patient's pid. The parameter
            // key "consetState" is spelled as the request expects.
            if(type.equals("write")){
                baseUrl = ConsentConfig.SERVER_URL + "HospitalSvc.asmx";
                method = "GetUnfinishedListPerDoctor";
                mData.put("userid", Util.getStringPreference(mContext, "userInfo", "emplNo"));
                mData.put("status", consentState);
                mData.put("fromdd", getLeftDate());
                mData.put("todd", getRightDate());
            }else{
                baseUrl = ConsentConfig.SERVER_URL + "ConsentSvc.asmx";
                method = "GetConsentList";
                mData.put("patientCode", centerMenu.patientInfoVO.getPid());
                mData.put("startDt", getLeftDate());
                mData.put("endDt", getRightDate());
                mData.put("consetState", consentState);
                // Mobile users with job kind 1140 or 1113 query all job kinds
                mData.put("jobkindcd", instance.mobile.equals("O") && (instance.jobKindCd.equals("1140") || instance.jobKindCd.equals("1113")) ? "ALL" : instance.jobKindCd);
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) Log.e(TAG,"mData -- > " + mData);

            // Without a network the callback never runs, so progress has to be dismissed here.
            if(Util.checkNetwork(mContext)){
                Util.callHttp(mContext, baseUrl, method, mData, callBack);
            }else{
                instance.dismissProgress();
                Util.networkErrorAlert(mActivity);
            }
        }else {
            // Progress was never shown on this path, so only the dialog is needed.
            instance.showSingleButtonDialog(mContext.getString(R.string.emptyPatientInfo));
        }
    }


    /**
     * Applies patient-mode results on the UI thread, whichever thread delivered the reply, and
     * then shows the patient list in place of the writer list.
     */
    private void setHistoryConsentList(ArrayList<ConsentListVO> arrayList){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.dismissProgress();
                // An empty result shows the alert but still falls through, so old rows are
                // replaced by the empty list rather than left on screen.
                if (arrayList.size() <= 0) {
                    emptyList();
                }

                // The adapter is kept on ConsentActivity and built once. Later searches reuse it,
                // emptying the previous list object before pointing arrayList at the new one and
                // notifying the adapter.
                if(instance.consentHistoryAdapter == null){
                    instance.consentHistoryAdapter = new ConsentHistoryAdapter(mActivity, mContext, arrayList, "patient");
                    linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                    historyPatientRecyclerView.setLayoutManager(linearLayoutManager);
                    historyPatientRecyclerView.setAdapter(instance.consentHistoryAdapter);
                }else{
                    // checkMap is cleared so that state tied to the previous results is not
                    // carried over to the new rows.
                    if( instance.consentHistoryAdapter.checkMap != null){
                        instance.consentHistoryAdapter.checkMap.clear();
                    }
                    instance.consentHistoryAdapter.arrayList.clear();
                    instance.consentHistoryAdapter.arrayList = arrayList;
                    instance.consentHistoryAdapter.notifyDataSetChanged();
                }

                // Only one of the two result lists is visible at a time, matching the mode of the
                // last reply.
                historyPatientRecyclerView.setVisibility(View.VISIBLE);
                historyWriteRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Writer-mode counterpart of setHistoryConsentList, using consentWriteAdapter and
     * historyWriteRecyclerView with a fresh local layout manager.
     */
    private void setWriteConsentList(ArrayList<ConsentWriteListVO> arrayList){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.dismissProgress();
                if (arrayList.size() <= 0) {
                    emptyList();
                }

                if (instance.consentWriteAdapter == null) {
                    instance.consentWriteAdapter = new ConsentWriteAdapter(mActivity, mContext, arrayList, "write");
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                    historyWriteRecyclerView.setLayoutManager(linearLayoutManager2);
                    historyWriteRecyclerView.setAdapter(instance.consentWriteAdapter);
                } else {
                    if(instance.consentWriteAdapter.checkMap != null){
                        instance.consentWriteAdapter.checkMap.clear();
                    }

                    instance.consentWriteAdapter.arrayList.clear();
                    instance.consentWriteAdapter.arrayList = arrayList;
                    instance.consentWriteAdapter.notifyDataSetChanged();
                }

                historyPatientRecyclerView.setVisibility(View.GONE);
                historyWriteRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reuses the shared csAlert, so the confirm button listener is set again on each call.
     */
    private void emptyList() {

        csAlert.show();
        csAlert.setContent(mContext.getString(R.string.emptyHistory) , "SINGLE");
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                csAlert.dismiss();
            }
        });

    }



    /**
     * Expects a "yyyy/MM/dd" string and splits it into year, month and day. The left dialog is
     * rebuilt so that it opens on this date, with month - 1 for the zero-based picker.
     * setLeftDate, by contrast, changes only the text.
     */
    public void changeLeftDate(String date){
        int year = Integer.parseInt(date.split("/")[0]);
        int month = Integer.parseInt(date.split("/")[1]);
        int day = Integer.parseInt(date.split("/")[2]);

        leftDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, leftDateListener, year, month - 1, day);
        tvLeftDate.setText(date);
    }


    /**
     * Returns the start date as plain digits. The same value feeds both the date-order checks and
     * the request parameters.
     */
    private String getLeftDate(){
        return Util.removeSlashStr(tvLeftDate.getText().toString());
    }

    public void setLeftDate(String date){
        tvLeftDate.setText(date);
    }


    private String getRightDate(){
        return  Util.removeSlashStr(tvRightDate.getText().toString());
    }

    /**
     * Changes only the text, so the date range used by searches follows this TextView and not the
     * dialog's own state.
     */
    private void setRightDate(String date){
        tvRightDate.setText(date);
    }
}
