/*
 * A fixed single-button alert for network failures that reuses the custom_alert layout. onCreate
 * gives the window a transparent background and inflates the layout. It then hides the button
 * pair, shows only btnConfirm2 tinted in the confirm colour, and puts the networkError string in
 * the message view. Finally it wires that button to dismiss the dialog. Callers cannot change the
 * message, and touching outside the dialog does not close it.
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

public class NetworkErrorAlert extends Dialog {

    private static final String TAG = "NetworkErrorAlert";
    private Context context;
    private LinearLayout btnLayout;
    private Button btnConfirm2;
    private TextView tvAlertMsg;

    public NetworkErrorAlert(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_alert);
        init();
    }

    private void init(){
        setLayout();
        setEvent();
    }

    private void setLayout(){
        btnLayout      = findViewById(R.id.btnLayout);
        btnConfirm2    = findViewById(R.id.btnConfirm2);
        tvAlertMsg     = findViewById(R.id.tvAlertMsg);
        setCanceledOnTouchOutside(false);

        Drawable mConfirmBg2 = btnConfirm2.getBackground();
        mConfirmBg2.setColorFilter(ContextCompat.getColor(context, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);

        // This is the same visibility switch that CustomAlertDialog.setContent applies for
        // "SINGLE"; it is done once here because the message never changes.
        btnLayout.setVisibility(View.GONE);
        btnConfirm2.setVisibility(View.VISIBLE);
        String message = context.getString(R.string.networkError);
        tvAlertMsg.setText(message);

    }

    private void setEvent(){
        btnConfirm2.setOnClickListener(onClickListener);
    }

    /**
     * This listener is attached only to btnConfirm2, so every click it receives simply closes the
     * dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
