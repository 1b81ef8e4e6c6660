/*
 * Signs a user in and hands their profile to the consent screen. A click on the login button reads
 * the ID and password and hashes the password with Util.md5. It checks that both fields are
 * non-empty and the network is up, then posts userid and pwd to the doLogin operation of
 * HospitalSvc.asmx on a new thread. The callback converts the XML reply to JSON and, on the UI
 * thread, either shows a failure alert or stores the first returned record in the "userInfo"
 * preferences with a login timestamp. It then starts ConsentActivity with the same fields as
 * extras and finishes itself. Two back presses within two seconds close the task.
 */
package com.lorsatix.mplus.fatima.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpConRunnable;
import com.lorsatix.mplus.fatima.model.UserLoginDeptList;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Login
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    private AppCompatActivity mActivity;
    private Context mContext;
    private TextView etId, etPasswd;
    private Button btnLogin;
    private CustomAlertDialog csAlert;
    private LoadingProgress loadingProgress;
    /**
     * The last submitted ID and the hashed password; userPw holds the MD5 result, not the typed
     * text.
     */
    private String userId="", userPw="";

    // 뒤로가기 버튼 클릭 액션
    private long backKeyPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init();
    }

    /**
     * Both context fields point at this activity. The dialog and progress must exist before
     * setEvent, because a click can reach alertView and loadingProgress.
     */
    private void init(){
        mActivity = this;
        mContext = this;

        csAlert = new CustomAlertDialog(mContext);
        loadingProgress = new LoadingProgress(mContext);

        // setLayout must run before setEvent, since setEvent attaches the listener to the btnLogin
        // found there.
        setLayout();
        setEvent();
    }

    private void setLayout(){
        etId = findViewById(R.id.etId);
        etPasswd = findViewById(R.id.etPasswd);
        btnLogin = findViewById(R.id.btnLogin);
    }

    private void setEvent(){
        btnLogin.setOnClickListener(onClickListener);
    }

    /**
     * Validates input, then either starts the background login request or shows the network error
     * alert; the outcome arrives later through callBack.
     */
    private void loginProcess(){
        userId = etId.getText().toString();
        try {
            // The hash is taken before validation; if hashing throws, only the stack trace is
            // printed and userPw is left unchanged.
            userPw = Util.md5(etPasswd.getText().toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(userId.equals("")){
            alertView(getString(R.string.emptyId));
        }else if(etPasswd.getText().toString().equals("")){
            alertView(getString(R.string.emptyPw));
        }else{
            if(Util.checkNetwork(mContext)){
                loadingProgress.show();
                HashMap<String, String> mData = new HashMap<>();
                mData.put("userid", userId);
                mData.put("pwd", userPw);

                // The request runs on a plain new Thread rather than the UI thread, so callBack
                // switches to the UI thread with runOnUiThread before it touches any view.
                HttpConRunnable runnable = new HttpConRunnable(ConsentConfig.SERVER_URL + "HospitalSvc.asmx", mData, "doLogin", callBack);
                Thread thread = new Thread(runnable);
                thread.start();
            }else{
                loadingProgress.dismiss();
                Util.networkErrorAlert(mActivity);
            }
        }
    }

    /**
     * Only result reacts to the reply; error and stop have empty bodies, so they change nothing on
     * screen.
     */
    private HttpCallBack callBack = new HttpCallBack()
    {
        @Override
        public void result(final String result) {
            // The XML-to-JSON conversion runs before runOnUiThread, keeping that parsing off the
            // UI thread; res is final so the inner Runnable can capture it.
            JSONObject obj = Util.xmltoJsonObject(result);
            final String res = Util.xmlToJsonString(obj);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty JSON string is treated as a rejected login and shown as the
                    // loginFailed message.
                    if (res.equals("")) {
                        alertView(getString(R.string.loginFailed));
                    } else {
                        // Each parsed row is a map keyed by lower-case server field names; every
                        // value is trimmed before it is kept.
                        ArrayList<HashMap<String, String>> arrayList = Util.parseJSON(mContext, res);
                        ArrayList<UserLoginDeptList> lists = new ArrayList<>();

                        for (int i = 0; i < arrayList.size(); i++) {
                            HashMap<String, String> mm = arrayList.get(i);
                            UserLoginDeptList list = null;
                            String emplNo = mm.get("emplno").trim();
                            String name = mm.get("name").trim();
                            String unitNm = mm.get("unitnm").trim();
                            String dutplcedeptCd = mm.get("dutplcedeptcd").trim();
                            String dutplceDeptNm = mm.get("dutplcedeptnm").trim();
                            String jobKindCd = mm.get("jobkindcd").trim();
                            String jobKindNm = mm.get("jobkindnm").trim();
                            String mobile = mm.get("mobile").trim();
                            // The job-kind code goes through Integer.parseInt, so it must be
                            // numeric text; it is then re-formatted by Util.plusZero2 with "4",
                            // and that value is what gets stored and passed on.
                            jobKindCd = Util.plusZero2("4", Integer.parseInt(jobKindCd));

                            list = new UserLoginDeptList(emplNo, name, unitNm, dutplcedeptCd, dutplceDeptNm, jobKindCd, jobKindNm, mobile);
                            lists.add(list);
                        }

                        // 로그인하면서 전달된 정보 중, 맨 앞에 있는 정보를 전달된다.
                        String emplNo = lists.get(0).getEmplNo();
                        String name = lists.get(0).getName();
                        String unitNm = lists.get(0).getUnitNm();
                        String dutplcedeptCd = lists.get(0).getDutplcedeptCd();
                        String dutplceDeptNm = lists.get(0).getDutplceDeptNm();
                        String jobKindCd = lists.get(0).getJobKindCd();
                        String jobKindNm = lists.get(0).getJobKindNm();
                        String mobile = lists.get(0).getMobile();

                        // The profile goes into the "userInfo" preferences under the same key
                        // names that are used for the intent extras below.
                        Util.setStringPreference(mContext, "userInfo", "emplNo", emplNo);
                        Util.setStringPreference(mContext, "userInfo", "name", name);
                        Util.setStringPreference(mContext, "userInfo", "unitNm", unitNm);
                        Util.setStringPreference(mContext, "userInfo", "dutplcedeptCd", dutplcedeptCd);
                        Util.setStringPreference(mContext, "userInfo", "dutplceDeptNm", dutplceDeptNm);
                        Util.setStringPreference(mContext, "userInfo", "jobKindCd", jobKindCd);
                        Util.setStringPreference(mContext, "userInfo", "jobKindNm", jobKindNm);
                        Util.setStringPreference(mContext, "userInfo", "mobile", mobile);
                        // Records the login time as a 12-digit year-to-minute string in its own
                        // "sessionTime" preferences.
                        Util.setStringPreference(mContext, "sessionTime", "sessionTime", Util.convertDateString(new Date(), "yyyyMMddHHmm"));

                        // The progress is dismissed before navigating, so it does not stay
                        // attached to the finishing activity.
                        loadingProgress.dismiss();
                        Intent intent = new Intent(mContext, ConsentActivity.class);
                        intent.putExtra("emplNo", emplNo);
                        intent.putExtra("name", name);
                        intent.putExtra("unitNm", unitNm);
                        intent.putExtra("dutplcedeptCd", dutplcedeptCd);
                        intent.putExtra("dutplceDeptNm", dutplceDeptNm);
                        intent.putExtra("jobKindCd", jobKindCd);
                        intent.putExtra("jobKindNm", jobKindNm);
                        intent.putExtra("mobile", mobile);

                        startActivity(intent);
                        // 로그인 완료 후 이전 화면으로 돌아올 수 없도록 종료
                        finish();
                    }
                }
            });
        }
        @Override
        public void error() {
        }
        @Override
        public void stop() {
        }
    };

    // 팝업 (confirm)
    private void alertView(final String message){
        // The body is posted to the UI thread, so the network callback can call this as well as
        // click handlers; the progress is dismissed first so the spinner does not sit over the
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingProgress.dismiss();
                csAlert.show();
                csAlert.setContent(message,"SINGLE");
                // The confirm listener is set again on every call and replaces the previous one;
                // it returns focus to the password field before closing.
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPasswd.requestFocus();
                        csAlert.dismiss();
                    }
                });
            }
        });
    }

    /**
     * One listener shared by clickable views; only btnLogin is registered, and it is matched by
     * identity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnLogin){
                loginProcess();
            }
        }
    };


    // 뒤로가기 버튼 클릭시 double click(더블 클릭) 으로 종료 액션
    @Override
    public void onBackPressed() {

        // A press more than 2000 ms after the stored time restarts the window and shows the toast.
        // For example, a press at 10000 ms stores 10000; a press at 11500 falls within the window
        // (11500 ≤ 12000) and calls finishAffinity; a press at 12500 would instead restart the
        // window.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(mContext, getString(R.string.doublePressed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            // 액티비티 종료
            finishAffinity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
