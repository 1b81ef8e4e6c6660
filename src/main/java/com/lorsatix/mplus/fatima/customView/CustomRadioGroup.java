/*
 * Gives radio-style single selection to CompoundButtons that are placed freely in a
 * RelativeLayout. addView gives each child an id and attaches one shared listener. When a button
 * becomes checked, that listener unchecks every other button and then reports the checked button's
 * id to the group's listener.
 */
package com.lorsatix.mplus.fatima.customView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

/**
 * RelativeLayout 안에 라디오 버튼을 자유롭게 배치하는 RadioGroup.
 * 추가되는 버튼마다 id 를 주고, 하나가 선택되면 나머지는 해제한 뒤 리스너에 알린다.
 */
public class CustomRadioGroup extends RelativeLayout {

    private static final String TAG = "CustomRadioGroup";
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True while siblings are being unchecked, so check events raised during that loop are
     * ignored.
     */
    private boolean changing = false;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads of ViewGroup end up here, so children added in any way get
        // an id. That id is the value reported to the group's listener.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }
        // This replaces any checked-change listener the button already had.
        if (child instanceof CompoundButton) {
            ((CompoundButton) child).setOnCheckedChangeListener(buttonListener);
        }
        super.addView(child, index, params);
    }

    private CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Uncheck events, including those caused by the loop below, stop here. Only a check
            // clears the other buttons and triggers a notification.
            if (!isChecked || changing) return;
            changing = true;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != button && child instanceof CompoundButton) {
                    ((CompoundButton) child).setChecked(false);
                }
            }
            changing = false;
            // This runs after changing is reset, so the group's listener may check another button
            // and get a normal round of handling.
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(CustomRadioGroup.this, button.getId());
            }
        }
    };
}
