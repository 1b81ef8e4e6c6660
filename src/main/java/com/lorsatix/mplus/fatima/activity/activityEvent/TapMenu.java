/*
 * Drives a five-tab bar on ConsentActivity whose tabs are identified by a code string: "I", "O",
 * "E", "P", and anything else for the search tab. tapMenuColorChange styles and enables the tabs
 * for a given code. The click listener does not switch content in place; it reopens
 * ConsentActivity with the tapped tab's code plus the current user's fields and closes the current
 * instance. Tab views and user fields are all read from the ConsentActivity obtained by casting
 * the constructor's Context. Both methods rely on the same code set, so a code added in one must
 * be handled in the other.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;

public class TapMenu {

    private ConsentActivity instance;
    private Context mContext;
    private AppCompatActivity mActivity;

    /**
     * The argument order is activity then context, the reverse of RightMenu's constructor. The
     * context must be a ConsentActivity or the cast throws ClassCastException.
     */
    public TapMenu(AppCompatActivity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
        instance = (ConsentActivity) mContext;

    }

    /**
     * Selects one tab for the code in mobile: the selected tab gets the leftBtnBgColor background
     * with its icon and label in leftBtnIvTvColor, while the other four get a white background
     * with a darkGray icon and label. Each branch sets all five tabs so that the previous
     * selection is cleared. mobile must not be null, because mobile.equals would throw
     * NullPointerException. Matching is exact and case-sensitive, so "i" does not select the first
     * tab.
     */
    public void tapMenuColorChange(String mobile) {
        if (mobile.equals("I")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            // Disabling the selected tab stops it from delivering clicks to its listener. The
            // other four are re-enabled because an earlier call may have disabled one of them.
            instance.tabAdmission.setEnabled(false);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);


        } else if (mobile.equals("O")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(false);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        } else if (mobile.equals("E")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(false);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        } else if (mobile.equals("P")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(false);
            instance.tabSearch.setEnabled(true);
        } else {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(false);
        }
    }




    /**
     * Relaunches ConsentActivity for the tapped tab. It copies the user fields from the current
     * instance into a new Intent, adds the tab's code under "mobile", starts the new activity and
     * finishes the current one. Any view that is not one of the first four tabs falls to the else
     * branch and sends "SR".
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, ConsentActivity.class);
            // These extras pass the current user's identity, unit, department and job kind to the
            // new instance. A field left out here does not reach the relaunched screen through
            // this Intent.
            intent.putExtra("emplNo", instance.emplNo);
            intent.putExtra("name", instance.name);
            intent.putExtra("unitNm", instance.unitNm);
            intent.putExtra("dutplcedeptCd", instance.dutplcedeptCd);
            intent.putExtra("dutplceDeptNm", instance.dutplceDeptNm);
            intent.putExtra("jobKindCd", instance.jobKindCd);
            intent.putExtra("jobKindNm", instance.jobKindNm);

            // Tabs are matched by reference. The codes line up with tapMenuColorChange; for
            // example, tapping tabEmergency sends "E", which that method's E branch selects.
            if (instance.tabAdmission == view) {
                intent.putExtra("mobile", "I");
            } else if (instance.tabOutPatient == view) {

                intent.putExtra("mobile", "O");
            } else if (instance.tabEmergency == view) {

                intent.putExtra("mobile", "E");
            } else if (instance.tabSurgery == view) {

                intent.putExtra("mobile", "P");
            } else {

                // tapMenuColorChange has no "SR" branch, so this code reaches its else branch,
                // which selects the search tab.
                intent.putExtra("mobile", "SR");
            }
            mActivity.startActivity(intent);
            mActivity.finish();
            // finish() only schedules the destruction of the current activity and does not end
            // this method, so this flag is still set on the closing instance.
            instance.tapClick = true;
        }
    };
}
