/*
 * A reusable alert with a message and either one button or a confirm/cancel pair. onCreate gives
 * the window a transparent background, inflates custom_alert, binds the buttons and message view
 * into public fields, and tints the three buttons. These views exist only after the dialog has
 * been created, so a caller shows it before calling setContent(). setContent() then chooses the
 * button layout and sets the text. The dialog attaches no click listeners of its own, so callers
 * set them on the public button fields.
 */
package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;

public class CustomAlertDialog extends Dialog {
    private static final String TAG = "CustomAlertDialog";
    private Context mContext;
    public String message = "";
    public TextView tvAlertMsg;
    public Button btnConfirm;
    public Button btnCancel;
    public Button btnConfirm2;
    public LinearLayout btnLayout;

    public CustomAlertDialog(Context context) {
        super(context);
        mContext  = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // The content view has to be set before init(), otherwise findViewById in setLayout
        // returns null for every view.
        setContentView(R.layout.custom_alert);
        init();
    }

    private void init(){
        setLayout();
    }

    private void setLayout(){
        btnLayout      = findViewById(R.id.btnLayout);
        btnConfirm     = findViewById(R.id.btnConfirm);
        btnConfirm2    = findViewById(R.id.btnConfirm2);
        btnCancel      = findViewById(R.id.btnCancel);
        tvAlertMsg     = findViewById(R.id.tvAlertMsg);
        setCanceledOnTouchOutside(false);

        Drawable mConfirmBg  = btnConfirm.getBackground();
        Drawable mConfirmBg2 = btnConfirm2.getBackground();
        Drawable mCancelBg   = btnCancel.getBackground();
        // SRC_ATOP recolours only the drawable's opaque pixels, so each button keeps its shape but
        // takes the colour resource.
        mConfirmBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        mConfirmBg2.setColorFilter(ContextCompat.getColor(mContext, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        mCancelBg.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Only the exact string "SINGLE" hides the button pair and shows btnConfirm2; any other value,
     * including "", shows the pair. type must not be null, because equals is called on it.
     */
    public void setContent(String message, String type){
        if(type.equals("SINGLE")){
            btnLayout.setVisibility(View.GONE);
            btnConfirm2.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            btnConfirm2.setVisibility(View.GONE);
        }
        tvAlertMsg.setText(message);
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
