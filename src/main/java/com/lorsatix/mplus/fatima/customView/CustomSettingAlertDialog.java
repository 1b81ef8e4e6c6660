/*
 * Lets the user choose a start page setting (I, O, E or P) and saves it on the server and in
 * preferences. onCreate reads the employee number and the stored value under "mobile" in userInfo,
 * binds four radio buttons, preselects the matching one, and then wires listeners that keep the
 * status field in step with the checked button. Confirming shows a second message built from the
 * chosen status on the activity's csAlert, and only its confirm button sends UpdateUserSetup to
 * HospitalSvc.asmx. The callback parses the XML reply and stores status locally unless the
 * response is "0". The status field is shared by the listeners, the message builder, the request
 * and the callback.
 */
package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CustomSettingAlertDialog extends Dialog {

    private static final String TAG = "CustomSettingAlertDialog";
    private Context mContext;
    private Button btnConfirm;
    private Button btnCancel;
    private String userId = "";
    private String indexPage = "";
    /**
     * Starts as the stored value and follows each newly checked radio button; it is the value sent
     * to the server and, on success, written back to preferences.
     */
    private String status = "";


    private RadioButton inPatientRid;
    private RadioButton outPatientRid;
    private RadioButton erPatientRid;
    private RadioButton opPatientRid;

    public CustomSettingAlertDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomSettingAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomSettingAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.custom_setting_alert);
        init();
    }

    private void init(){
        userId    = Util.getStringPreference(mContext, "userInfo","emplNo");
        indexPage = Util.getStringPreference(mContext, "userInfo","mobile");
        setLayout();
        setSetting();
        setEvent();
    }

    private void setLayout(){
        inPatientRid   = findViewById(R.id.inPatientRid);
        outPatientRid  = findViewById(R.id.outPatientRid);
        erPatientRid   = findViewById(R.id.erPatientRid);
        opPatientRid   = findViewById(R.id.opPatientRid);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        setCanceledOnTouchOutside(false);
        Drawable mConfirmBg = btnConfirm.getBackground();
        Drawable mCancelBg  = btnCancel.getBackground();
        mConfirmBg.setColorFilter(ContextCompat.getColor(mContext, R.color.commonColor), PorterDuff.Mode.SRC_ATOP);
        mCancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
    }

    // Preselects the radio button matching the saved start page
    private void setSetting(){
        status = indexPage;
        // status was just set to indexPage, so all four tests compare the same value. Any other
        // stored value leaves every button unchecked and status unchanged, and the confirmation
        // message then uses the search label. This runs before setEvent(), so these setChecked
        // calls trigger no listener.
        if(status.equals("I")){
            inPatientRid.setChecked(true);
        } else if(indexPage.equals("O")){
            outPatientRid.setChecked(true);
        } else if(indexPage.equals("E")){
            erPatientRid.setChecked(true);
        } else if(indexPage.equals("P")){
            opPatientRid.setChecked(true);
        }
    }

    private void setEvent(){
        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        inPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        outPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        erPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        opPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Only checked events change status, so unchecking the previous button cannot overwrite the
     * new choice.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (inPatientRid == buttonView && isChecked) {
                status = "I";
            } else if (outPatientRid == buttonView && isChecked) {
                status = "O";
            } else if (erPatientRid == buttonView && isChecked) {
                status = "E";
            } else if (opPatientRid == buttonView && isChecked) {
                status = "P";
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(btnConfirm == v) {
                settingSubmit();
            } else if(btnCancel == v){
                dismiss();
            }
        }
    };

    /**
     * The progress indicator is shown before the confirmation. It stays up until the callback, or
     * the confirmation's cancel button, closes it.
     */
    private void settingSubmit(){

        ((ConsentActivity) mContext).showProgress();

        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                Log.e(TAG, "result -- > " + result);
                // An empty reply counts as a failure: stop() shows the error, but this dialog
                // stays open and nothing is saved.
                if(result.equals("")){
                    stop();
                } else {
                    String _result;
                    JSONObject object;
                    // The XML reply is converted to a JSONObject, then to a string, which
                    // parseJSON turns into a list of maps that each carry responseData.
                    object = Util.xmltoJsonObject(result);
                    Log.e(TAG, "object -- > " + object);
                    _result = Util.xmlToJsonString(object);
                    Log.e(TAG, "res -- > " + _result);

                    ArrayList<HashMap<String, String>> mResults = Util.parseJSON(mContext, _result);
                    for(int i=0; i < mResults.size(); i++){
                        // A responseData of "0" is a failure and goes through stop(). Any other
                        // value saves status under "mobile", so the next opening of this dialog
                        // preselects it.
                        if(mResults.get(i).get("responseData").equals("0")){
                            stop();
                        } else {
                            Util.setStringPreference(mContext, "userInfo","mobile",status);
                        }
                        ((ConsentActivity) mContext).dismissProgress();
                        // This runs for every row whatever its result, so after a failure the
                        // error alert from stop() is shown and this dialog still closes.
                        dismiss();
                    }
                }
            }

            @Override
            public void stop() {
                // called on the request's thread: the alert is shown on the UI thread
                ((ConsentActivity) mContext).dismissProgress();
                ((ConsentActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ConsentActivity) mContext).showSingleButtonDialog(mContext.getString(R.string.settingError));
                    }
                });
            }

            @Override
            public void error() {

            }
        };

        // settingAlertMsg is a format string whose placeholder receives the label for status; for
        // example, "E" inserts the emergency label, and an unmatched value falls back to the
        // search label.
        String message = mContext.getString(R.string.settingAlertMsg);
        String type;
        if(status.equals("I")){
            type = mContext.getString(R.string.admission);
        } else if(status.equals("O")){
            type = mContext.getString(R.string.outPatient);
        } else if(status.equals("E")){
            type = mContext.getString(R.string.emergency);
        } else if(status.equals("P")){
            type = mContext.getString(R.string.surgery);
        } else {
            type = mContext.getString(R.string.search);
        }

        // The activity's shared csAlert is shown and filled with this message, and its two buttons
        // are rebound so that they act for this setting.
        message = String.format(message, type);
        ((ConsentActivity) mContext).csAlert.show();
        ((ConsentActivity) mContext).csAlert.setContent(message,"");
        ((ConsentActivity) mContext).csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is built when the button is clicked, so it carries the status that is
                // current at that moment.
                HashMap<String,String> mData = new HashMap<>();
                mData.put("userid", userId);
                mData.put("status", status);
                mData.put("instCd", "111");

                // The reply arrives in callBack above; csAlert closes at once while the progress
                // indicator stays up until the callback handles the reply.
                Util.callHttp(mContext, ConsentConfig.SERVER_URL + "HospitalSvc.asmx", "UpdateUserSetup", mData, callBack);
                ((ConsentActivity) mContext).csAlert.dismiss();
            }
        });
        ((ConsentActivity) mContext).csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
            // Cancelling the confirmation also closes the progress indicator and this dialog, so
            // nothing is sent and the stored setting is unchanged.
            @Override
            public void onClick(View v) {
                ((ConsentActivity) mContext).csAlert.dismiss();

                ((ConsentActivity) mContext).dismissProgress();
                dismiss();

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
