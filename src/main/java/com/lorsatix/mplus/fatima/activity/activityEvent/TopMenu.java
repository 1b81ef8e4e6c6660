/*
 * Handles the two top buttons of ConsentActivity. Settings opens a new settings dialog, and logout
 * shows a confirmation dialog. On confirm, the code calls SignWrapper's deleteAll, passes userInfo
 * and sessionTime to Util.clearPreference, and opens LoginActivity in place of the current screen.
 * setEvent must run after the activity's layouts exist, because it attaches the shared click
 * listener to them.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.CustomSettingAlertDialog;
import com.lorsatix.mplus.fatima.util.Util;

public class TopMenu {
    private ConsentActivity instance;
    private Context mContext;
    private AppCompatActivity mActivity;

    private static final String TAG = "TopMenu";

    private CustomAlertDialog csAlert;

    public TopMenu(AppCompatActivity activity , Context context) {
        this.mActivity = activity;
        this.mContext = context;
        this.instance = (ConsentActivity) context;
        // A single confirmation dialog is created here and reused for every logout tap.
        csAlert = new CustomAlertDialog(mContext);
    }

    public void setEvent() {
        instance.settingLayout.setOnClickListener(onClickListener);
        instance.logoutLayout.setOnClickListener(onClickListener);
    }

    /**
     * Dispatches on which layout was tapped, comparing by reference; any other view does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 셋팅 버튼 클릭
            if (view == instance.settingLayout) {
                Log.e(TAG, "settingLayout");
                // A new settings dialog is built on every tap.
                CustomSettingAlertDialog customSettingAlertDialog = new CustomSettingAlertDialog(mContext);
                customSettingAlertDialog.show();

            // 로그아웃 버튼클릭
            } else if (view == instance.logoutLayout) {
                Log.e(TAG, "logoutLayout");

                csAlert.show();
                csAlert.setContent(mContext.getString(R.string.logoutMsg), "");

                // The confirm and cancel listeners are set again on each logout tap.
                // setOnClickListener replaces the earlier listener, so they do not pile up on the
                // reused dialog.
                csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*
                         * 로그아웃을 할 때에도 모든 인증서의 서명 데이타를 삭제 처리해 주기로 합니다.
                         */
                        SignWrapper.getInstance().deleteAll();

                        Util.clearPreference(mContext, "userInfo");
                        Util.clearPreference(mContext, "sessionTime");
                        // The dialog is dismissed before the activity finishes, so its window is
                        // not left attached to a destroyed activity.
                        csAlert.dismiss();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                });

                csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        csAlert.dismiss();
                    }
                });
            }
        }
    };
}
