/*
 * Collects a reason for a deletion and sends it to the server. The caller supplies the request map
 * and an HttpCallBack. onCreate inflates the layout, reads the stored employee number, binds and
 * tints the views, and then wires the listeners. Radio buttons 1 to 3 use their own label as the
 * reason, while the fourth enables the text field and uses the typed text. On confirm,
 * deleteProcess() shows an OK dialog if the reason is empty; otherwise it shows the activity's
 * progress indicator, adds the reason to the caller's map and posts SaveDelete to ConsentSvc.asmx.
 * The dialog itself stays open, and the result goes to the callback.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

import java.util.HashMap;

public class CustomDeleteAlert extends Dialog {

    private static final String TAG = "CustomDeleteAlert";
    private Context mContext;
    private RadioButton tempRadio1;
    private RadioButton tempRadio2;
    private RadioButton tempRadio3;
    private RadioButton tempRadio4;
    private EditText tempEditText;
    private Button btnConfirm;
    private Button btnCancel;
    private String userId = "";

    private HashMap<String,String> mData;
    private HttpCallBack callBack;

    /**
     * The map is kept by reference, so the reason that deleteProcess() puts into it is visible to
     * the caller. The context must be a ConsentActivity, because deleteProcess() casts it to one.
     */
    public CustomDeleteAlert(Context context, HashMap<String, String> data, HttpCallBack callBack) {
        super(context);
        this.mContext = context;
        this.mData = data;
        this.callBack = callBack;
    }

    public CustomDeleteAlert(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDeleteAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.custom_delete_alert);
        init();
    }

    private void init(){
        userId = Util.getStringPreference(mContext, "userInfo","emplNo");
        setLayout();
        setEvent();
    }

    private void setLayout(){
        tempRadio1 = findViewById(R.id.tempRadio1);
        tempRadio2 = findViewById(R.id.tempRadio2);
        tempRadio3 = findViewById(R.id.tempRadio3);
        tempRadio4 = findViewById(R.id.tempRadio4);
        tempEditText = findViewById(R.id.tempEditText);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        // The first option is checked before setEvent() attaches the listener, so no change event
        // fires here; the text field is therefore disabled by hand to match that option.
        tempRadio1.setChecked(true);
        tempEditText.setEnabled(false);

        Drawable mConfirmBg = btnConfirm.getBackground();
        Drawable mCancelBg = btnCancel.getBackground();
        mConfirmBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        mCancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
    }

    private void setEvent(){
        btnCancel.setOnClickListener(onClickListener);
        btnConfirm.setOnClickListener(onClickListener);
        tempRadio1.setOnCheckedChangeListener(onCheckedChangeListener);
        tempRadio2.setOnCheckedChangeListener(onCheckedChangeListener);
        tempRadio3.setOnCheckedChangeListener(onCheckedChangeListener);
        tempRadio4.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(btnCancel == v) {
                // The keyboard is closed through the text field's window token before dismissing,
                // so it does not stay open after the dialog is gone.
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tempEditText.getWindowToken(), 0);
                dismiss();
            } else if(btnConfirm == v){
                deleteProcess();
            }
        }
    };

    // Only the last option allows a free-text reason
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // An event for a button becoming unchecked matches no branch, so only the newly
            // checked option decides whether the text field is enabled.
            if(buttonView == tempRadio1 && isChecked){
                tempEditText.setEnabled(false);
            } else if(buttonView == tempRadio2 && isChecked){
                tempEditText.setEnabled(false);
            } else if(buttonView == tempRadio3 && isChecked){
                tempEditText.setEnabled(false);
            } else if(buttonView == tempRadio4 && isChecked){
                tempEditText.setEnabled(true);
            }
        }
    };

    private void deleteProcess(){
        String data = "";
        // The options are tested in order 1 to 4, and the first checked one wins. Option 4 takes
        // the typed text, which is trimmed: an input of "   " becomes "" and triggers the prompt
        // below.
        if(tempRadio1.isChecked()){
            data = tempRadio1.getText().toString().trim();
        } else if(tempRadio2.isChecked()){
            data = tempRadio2.getText().toString().trim();
        } else if(tempRadio3.isChecked()){
            data = tempRadio3.getText().toString().trim();
        } else if(tempRadio4.isChecked()){
            data = tempEditText.getText().toString().trim();
        }
        if(data.equals("")){
            // Returning here means no progress indicator is shown and no request is sent, and the
            // dialog stays open so the user can choose again.
            Util.getOKDialog(mContext, mContext.getString(R.string.alrim), mContext.getString(R.string.deleteReasonStr), null).show();
            return;
        }

        ((ConsentActivity) mContext).showProgress();

        // put replaces any reason already stored under this key, so confirming again sends only
        // the latest reason.
        mData.put("reasonForUseN", data);
        Log.e(TAG, "mData -- > " + mData);

        // The endpoint is SERVER_URL followed by "ConsentSvc.asmx", and SaveDelete is the
        // operation name; the reply goes to the caller's callBack.
        Util.callHttp(mContext, ConsentConfig.SERVER_URL + "ConsentSvc.asmx", "SaveDelete", mData, callBack);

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
