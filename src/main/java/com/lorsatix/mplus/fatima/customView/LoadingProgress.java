/*
 * A dialog that shows only a spinning ProgressBar over a transparent window. Because
 * setCancelable(false) blocks both back and outside touches, the code that shows it must also
 * dismiss it.
 */
package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 통신 중에 보여주는 로딩 다이얼로그.
 */
public class LoadingProgress extends Dialog {

    private static final String TAG = "LoadingProgress";

    public LoadingProgress(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(new ProgressBar(getContext()));
    }
}
