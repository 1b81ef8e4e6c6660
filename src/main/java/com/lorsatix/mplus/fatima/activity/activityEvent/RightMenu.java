/*
 * Keeps a three-item side menu (history, marker, search) in step with the viewPager of the hosting
 * ConsentActivity. A tap on one of the three layouts moves the pager to page 0, 1 or 2, and
 * rightMenuColorChange restyles the items for a page index using the same numbering. Every view
 * used here is a field read from the ConsentActivity that the constructor gets by casting the
 * given Context, so those views must already be set up before any method here runs.
 * rightMenuStartColor gives the initial look, with the marker item selected.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;

public class RightMenu {
    private ConsentActivity instance;
    private Context mContext;
    private AppCompatActivity mActivity;

    private static final String TAG = "RightMenu";

    /**
     * The context must be a ConsentActivity; any other Context makes the cast throw
     * ClassCastException when the object is built.
     */
    public RightMenu(Context context, AppCompatActivity activity) {
        this.mActivity = activity;
        this.mContext = context;
        instance = (ConsentActivity) mContext;
    }

    /**
     * Gives the initial styling with the marker item selected, the same result as
     * rightMenuColorChange(1): a white fill and black bold label for the selected item, and the
     * settingBtn fill with a white normal label for the other two. Each layout background must be
     * a GradientDrawable, or the casts throw ClassCastException.
     */
    public void rightMenuStartColor() {
        GradientDrawable historyBgShape = (GradientDrawable) instance.historyLayout.getBackground();
        GradientDrawable markerBgShape = (GradientDrawable) instance.markerLayout.getBackground();
        GradientDrawable searchBgShape = (GradientDrawable) instance.searchLayout.getBackground();

        // SRC_ATOP paints the color only where the shape already has pixels, so the shape's
        // outline stays while its fill color is replaced.
        markerBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        instance.tvRightMarker.setTypeface(null, Typeface.BOLD);

        historyBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

        searchBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Restyles the three items for page index currentIndex (0 history, 1 marker, 2 search). Every
     * branch sets all three items, not only the new one, because the previous selection's white
     * fill and bold label would otherwise remain. Any other index matches no branch and leaves the
     * styling as it was; for example, currentIndex 3 changes nothing.
     */
    public void rightMenuColorChange(int currentIndex) {
        GradientDrawable historyBgShape = (GradientDrawable) instance.historyLayout.getBackground();
        GradientDrawable markerBgShape = (GradientDrawable) instance.markerLayout.getBackground();
        GradientDrawable searchBgShape = (GradientDrawable) instance.searchLayout.getBackground();

        //오른쪽 메뉴바 변경
        if (currentIndex == 0) { // history
            historyBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightHistory.setTypeface(null, Typeface.BOLD); //폰트 Bold 체로 변경

            markerBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightMarker.setTypeface(null, Typeface.NORMAL);

            searchBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);


        } else if (currentIndex == 1) {// marker
            markerBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightMarker.setTypeface(null, Typeface.BOLD); //폰트 Bold 체로 변경

            historyBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

            searchBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);

        } else if (currentIndex == 2) { // search
            searchBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightSearch.setTypeface(null, Typeface.BOLD); //폰트 Bold 체로 변경

            historyBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

            markerBgShape.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightMarker.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Maps a tapped layout to its pager page using the same 0/1/2 order as rightMenuColorChange.
     * The views are compared by reference, so the listener must be attached to the exact layout
     * objects held by the activity; any other view is ignored.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == instance.historyLayout) {
                instance.viewPager.setCurrentItem(0);
            } else if (view == instance.markerLayout) {
                instance.viewPager.setCurrentItem(1);
            } else if (view == instance.searchLayout) {
                instance.viewPager.setCurrentItem(2);
            }
        }
    };
}
