/*
 * Hosts the consent screen: it reads the user's details and a mode string from the launching
 * intent, then builds five screen regions in turn (top bar, tabs, left patient list, center
 * patient details, right paged panel). Each region's views are looked up here and wired to a
 * helper menu object built with this activity, which supplies the listeners and the data loading.
 * The mode in mobile decides which labels, column headers and ward selector appear and whether a
 * patient list is fetched at start. Most views and the three right-hand pages are public fields,
 * so code holding this activity can reach them, along with the progress dialog, a one-button alert
 * and a two-press back exit.
 */
package com.lorsatix.mplus.fatima.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.activityEvent.CenterMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.LeftMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.RightMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.TapMenu;
import com.lorsatix.mplus.fatima.activity.activityEvent.TopMenu;
import com.lorsatix.mplus.fatima.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentTempAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentWriteAdapter;
import com.lorsatix.mplus.fatima.adapter.ViewPagerAdapter;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.CustomRadioGroup;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;
import com.lorsatix.mplus.fatima.fragment.HistoryFragment;
import com.lorsatix.mplus.fatima.fragment.MarkerFragment;
import com.lorsatix.mplus.fatima.fragment.SearchFragment;
import com.lorsatix.mplus.fatima.util.Util;

public class ConsentActivity extends AppCompatActivity {

    private static final String TAG = "ConsentActivity";

    private Context mContext;
    private AppCompatActivity mActivity;
    private LoadingProgress loadingProgress;
    private TopMenu topMenu;
    private TapMenu tapMenu;
    private LeftMenu leftMenu;
    public CenterMenu centerMenu;
    private RightMenu rightMenu;
    public CustomAlertDialog csAlert;

    public SearchFragment search;
    public MarkerFragment marker;
    public HistoryFragment history;

    /**
     * Filled in getDefaultData from the intent extras of the same names; getStringExtra gives null
     * for a missing extra, so the empty-string defaults do not survive.
     */
    public String emplNo = "";
    public String name = "";
    public String unitNm = "";
    public String dutplcedeptCd = "";
    public String dutplceDeptNm = "";
    public String jobKindCd = "";
    public String jobKindNm = "";
    /**
     * Mode string compared with "I", "O", "E", "P" and "SR" during setup; equals is called on it
     * directly, so the launching intent must supply it.
     */
    public String mobile = "";

    public LinearLayout tabAdmission;
    public LinearLayout tabEmergency;
    public LinearLayout tabOutPatient;
    public LinearLayout tabSurgery;
    public LinearLayout tabSearch;

    public LinearLayout dateLayout;
    public LinearLayout wardLayout;
    public LinearLayout deptLayout;
    public LinearLayout doctorLayout;
    public RelativeLayout radioLayout;

    public TextView tvMainDate;
    public Spinner wardSpinner;
    public Spinner deptSpinner;
    public Spinner doctorSpinner;

    public CustomRadioGroup radioGroup;
    public AppCompatRadioButton radioButton1;
    public AppCompatRadioButton radioButton2;
    public AppCompatRadioButton radioButton3;
    public AppCompatRadioButton radioButton4;
    public AppCompatRadioButton radioButton5;
    public RelativeLayout.LayoutParams radioParams;
    public RelativeLayout.LayoutParams radioGroupParams;

    public EditText etPatientId;

    public LinearLayout patientSearchLayout;
    public RecyclerView patientRecyclerView;
    public TextView patientEmpty;
    public CheckBox chkMyPatient;
    public LinearLayout llPatientSort;
    public LinearLayout llPatientNmSort;
    public LinearLayout llRoomSort;
    public TextView column1;
    public TextView column3;
    public TextView column4;
    public TextView column5;
    public TextView column6;

    public ImageView ivInPatient;
    public ImageView ivErPatient;
    public ImageView ivOutPatient;
    public ImageView ivOpPatient;
    public ImageView ivSearchPatient;

    public TextView tvInPatient;
    public TextView tvErPatient;
    public TextView tvOutPatient;
    public TextView tvOpPatient;
    public TextView tvSearchPatient;

    public RecyclerView tempRecyclerView;

    public ConsentWriteAdapter consentWriteAdapter;
    public ConsentHistoryAdapter consentHistoryAdapter;
    public ConsentTempAdapter consentCenterAdapter;

    public LinearLayout llPateintInfo;
    private TextView tvAdDate;
    private TextView tvCenterDoctor;
    public TextView tvPatientInfo;
    public TextView tvAdmissionDay;
    public TextView tvChargeDoctor;
    public TextView tvDiagnosisName;
    public TextView tvTempCenterTxt;
    public TextView tvPatientAlert;

    public ViewPager viewPager;

    public LinearLayout historyLayout;
    public LinearLayout markerLayout;
    public LinearLayout searchLayout;

    public TextView tvRightHistory;
    public TextView tvRightMarker;
    public TextView tvRightSearch;

    //TOP REFERENCE RESULT ID
    public LinearLayout settingLayout;
    public LinearLayout logoutLayout;
    private TextView tvDept;
    private TextView tvDoctor;
    private TextView tvConsent;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * is always outside the two-second window.
     */
    private long backKeyPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved pages are not handed back: init() makes them anew with the activity they work for.
        super.onCreate(null);

        setContentView(R.layout.activity_consent);

        init();
    }

    /**
     * The helpers are built first, then the intent is read, then the regions are built;
     * getDefaultData must run before the set*Layout calls because they read mobile, name and
     * dutplceDeptNm.
     */
    private void init() {
        mActivity = this;
        mContext = this;
        loadingProgress = new LoadingProgress(mContext);
        topMenu = new TopMenu(mActivity, mContext);
        tapMenu = new TapMenu(mActivity, mContext);
        leftMenu = new LeftMenu(mActivity, mContext);
        centerMenu = new CenterMenu(mActivity, mContext);
        // RightMenu takes the context first, unlike the other helpers.
        rightMenu = new RightMenu(mContext, mActivity);
        csAlert = new CustomAlertDialog(mContext);

        getDefaultData();

        setTopLayout();
        setTapLayout();
        setLeftLayout();
        setCenterLayout();
        setRightLayout();
    }

    /**
     * Copies the eight extras into the public fields and logs each one at error level.
     */
    private void getDefaultData() {
        Intent intent = getIntent();

        emplNo = intent.getStringExtra("emplNo");
        name = intent.getStringExtra("name");
        unitNm = intent.getStringExtra("unitNm");
        dutplcedeptCd = intent.getStringExtra("dutplcedeptCd");
        dutplceDeptNm = intent.getStringExtra("dutplceDeptNm");
        jobKindCd = intent.getStringExtra("jobKindCd");
        jobKindNm = intent.getStringExtra("jobKindNm");
        mobile = intent.getStringExtra("mobile");

        Log.e(TAG, "emplNo       -- > " + emplNo);
        Log.e(TAG, "name         -- > " + name);
        Log.e(TAG, "unitNm       -- > " + unitNm);
        Log.e(TAG, "dutplcedeptCd-- > " + dutplcedeptCd);
        Log.e(TAG, "dutplceDeptNm-- > " + dutplceDeptNm);
        Log.e(TAG, "jobKindCd    -- > " + jobKindCd);
        Log.e(TAG, "jobKindNm    -- > " + jobKindNm);
        Log.e(TAG, "mobile       -- > " + mobile);
    }

    private void setTopLayout() {
        tvDept = findViewById(R.id.tvDept);
        tvDoctor = findViewById(R.id.tvDoctor);
        settingLayout = findViewById(R.id.settingLayout);
        logoutLayout = findViewById(R.id.logoutLayout);
        tvConsent = findViewById(R.id.tvConsent);;

        tvDept.setText(dutplceDeptNm);
        tvDoctor.setText(name);

        // Tints tvConsent's background with consentColor; SRC_ATOP keeps the drawable's own
        // transparency, so only its visible area takes the colour.
        Drawable drawable = tvConsent.getBackground();
        drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.consentColor), PorterDuff.Mode.SRC_ATOP);

        // Called only after the top views above have been found.
        topMenu.setEvent();
    }

    private void setTapLayout() {
        tabAdmission = findViewById(R.id.tabAdmission);
        ivInPatient = findViewById(R.id.ivInPatient);
        tvInPatient = findViewById(R.id.tvInPatient);

        tabOutPatient = findViewById(R.id.tabOutPatient);
        ivOutPatient = findViewById(R.id.ivOutPatient);
        tvOutPatient = findViewById(R.id.tvOutPatient);

        tabEmergency = findViewById(R.id.tabEmergency);
        ivErPatient = findViewById(R.id.ivErPatient);
        tvErPatient = findViewById(R.id.tvErPatient);

        tabSurgery = findViewById(R.id.tabSurgery);
        ivOpPatient = findViewById(R.id.ivOpPatient);
        tvOpPatient = findViewById(R.id.tvOpPatient);

        tabSearch = findViewById(R.id.tabSearch);
        ivSearchPatient = findViewById(R.id.ivSearchPatient);
        tvSearchPatient = findViewById(R.id.tvSearchPatient);

        // The tab colours are set for the current mode before the tab listeners are attached.
        tapMenu.tapMenuColorChange(mobile);

        // All five tabs share one listener.
        tabAdmission.setOnClickListener(tapMenu.onClickListener);
        tabOutPatient.setOnClickListener(tapMenu.onClickListener);
        tabEmergency.setOnClickListener(tapMenu.onClickListener);
        tabSurgery.setOnClickListener(tapMenu.onClickListener);
        tabSearch.setOnClickListener(tapMenu.onClickListener);
    }

    private void setLeftLayout() {
        dateLayout = findViewById(R.id.dateLayout);
        tvMainDate = findViewById(R.id.tvMainDate);
        wardLayout = findViewById(R.id.wardLayout);
        wardSpinner = findViewById(R.id.wardSpinner);
        deptLayout = findViewById(R.id.deptLayout);
        deptSpinner = findViewById(R.id.deptSpinner);
        doctorLayout = findViewById(R.id.doctorLayout);
        doctorSpinner = findViewById(R.id.doctorSpinner);
        radioLayout = findViewById(R.id.radioLayout);
        etPatientId = findViewById(R.id.etPatientId);
        patientSearchLayout = findViewById(R.id.patientSearchLayout);
        patientRecyclerView = findViewById(R.id.patientRecyclerView);
        patientEmpty = findViewById(R.id.patientEmpty);
        chkMyPatient = findViewById(R.id.chkMyPatient);
        llPatientSort = findViewById(R.id.llPatientSort);
        llPatientNmSort = findViewById(R.id.llPatientNmSort);
        llRoomSort = findViewById(R.id.llRoomSort);
        column1 = findViewById(R.id.column1);
        column3 = findViewById(R.id.column3);
        column4 = findViewById(R.id.column4);
        column5 = findViewById(R.id.column5);
        column6 = findViewById(R.id.column6);

        // Only mode "I" shows the ward selector; INVISIBLE rather than GONE keeps its space, so
        // the other views do not shift.
        if(!mobile.equals("I")) wardLayout.setVisibility(View.INVISIBLE);
        else wardLayout.setVisibility(View.VISIBLE);

        // Headers change per mode: for "P", column3, column5 and column6 all get surgery labels,
        // while "O" blanks column6. Any other value leaves the headers as the layout defines them.
        if(mobile.equals("I")) column6.setText(getString(R.string.wardRoom));
        else if(mobile.equals("O")) column6.setText("");
        else if(mobile.equals("E")) column6.setText(getString(R.string.patientLocation));
        else if(mobile.equals("P")) {
            column3.setText(getString(R.string.opDept));
            column5.setText(getString(R.string.opDate));
            column6.setText(getString(R.string.opRoom));
        } else if(mobile.equals("SR")) column6.setText(getString(R.string.adDate));

        // The date picker starts on today's date.
        tvMainDate.setText(Util.nowDate());

        leftMenu.setRadioGroupDraw(mobile);

        dateLayout.setOnClickListener(leftMenu.onClickListener);
        // radioGroup is never assigned in this class, so it must already be set when this line
        // runs; setRadioGroupDraw(mobile) is the step just before it.
        radioGroup.setOnCheckedChangeListener(leftMenu.onCheckedChangeListener);
        patientSearchLayout.setOnClickListener(leftMenu.onClickListener);
        etPatientId.setOnEditorActionListener(leftMenu.onEditorActionListener);

        // Ward and department lists are always requested; the initial patient list is skipped only
        // in mode "SR".
        leftMenu.getWardList();
        leftMenu.getDeptList();
        if(!mobile.equals("SR")) leftMenu.getInitPatientList();
    }

    private void setCenterLayout() {
        tvAdDate = findViewById(R.id.tvAdDate);
        tvCenterDoctor = findViewById(R.id.tvCenterDoctor);
        tvPatientInfo = findViewById(R.id.tvPatientInfo);
        tvAdmissionDay = findViewById(R.id.tvAdmissionDay);
        tvChargeDoctor = findViewById(R.id.tvChargeDoctor);
        tvDiagnosisName = findViewById(R.id.tvDiagnosisName);
        tvPatientAlert = findViewById(R.id.tvPatientAlert);
        tvTempCenterTxt = findViewById(R.id.tvTempCenterTxt);
        tempRecyclerView = findViewById(R.id.tempRecyclerView);
        llPateintInfo = findViewById(R.id.llPateintInfo);

        String adDate = "";
        String doctor = "";
        // Mode "P" labels the two center fields with the hospitalization day and surgeon; every
        // other mode uses admission day and attending doctor.
        if(mobile.equals("P")) {
            adDate = getString(R.string.hospitalizationDay);
            doctor = getString(R.string.opDoctor);
        } else {
            adDate = getString(R.string.admissionDay);
            doctor = getString(R.string.chargeDoctor);
        }

        tvAdDate.setText(adDate);
        tvCenterDoctor.setText(doctor);
    }

    private void setRightLayout() {
        historyLayout = findViewById(R.id.historyLayout);
        markerLayout = findViewById(R.id.markerLayout);
        searchLayout = findViewById(R.id.searchLayout);
        tvRightHistory = findViewById(R.id.tvHistory);
        tvRightMarker = findViewById(R.id.tvMarker);
        tvRightSearch = findViewById(R.id.tvSearch);
        viewPager = findViewById(R.id.viewPager);

        // The three tab headers share one listener.
        historyLayout.setOnClickListener(rightMenu.onClickListener);
        markerLayout.setOnClickListener(rightMenu.onClickListener);
        searchLayout.setOnClickListener(rightMenu.onClickListener);

        // The pager is built before rightMenuStartColor runs.
        setViewPager();

        rightMenu.rightMenuStartColor();
    }

    /**
     * Pages sit at fixed indexes: history 0, marker 1, search 2. rightMenuColorChange and the
     * reload below depend on that order.
     */
    private void setViewPager() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter agreeAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        agreeAdapter.addItem(history = new HistoryFragment(mActivity, mContext, centerMenu));
        agreeAdapter.addItem(marker = new MarkerFragment(mActivity, mContext));
        agreeAdapter.addItem(search = new SearchFragment(mActivity, mContext));
        viewPager.setAdapter(agreeAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so all three fragments are kept in
        // memory.
        viewPager.setOffscreenPageLimit(2);
        // Opens on the marker page; the page-change listener is attached after this, so this first
        // selection does not trigger getConsentSetList.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                Log.e(TAG,"i -- > " +  i);
                rightMenu.rightMenuColorChange(i);

                // Each time the user returns to the marker page, its consent list is fetched
                // again.
                if(i == 1) {
                    marker.getConsentSetList();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * setOnClickListener replaces any earlier listener, so each call leaves the confirm button
     * only dismissing the dialog.
     */
    public void showSingleButtonDialog(String msg) {
        csAlert.show();
        csAlert.setContent(msg, "SINGLE");

        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                csAlert.dismiss();
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from a background thread; the isShowing check
     * makes repeated calls harmless.
     */
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!loadingProgress.isShowing()) loadingProgress.show();
            }
        });
    }

    /**
     * Same as showProgress: callable from any thread, and it does nothing if the dialog is already
     * hidden.
     */
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingProgress.isShowing()) loadingProgress.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Exit only when back is pressed twice within two seconds
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(mContext, getString(R.string.doublePressed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            // The flag is cleared before exiting.
            tapClick = false;
            // finishAffinity closes this activity and any below it in the same task.
            finishAffinity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public flag that other code can read and set; the only write in this class is the reset on
     * exit.
     */
    public boolean tapClick = false;
}
