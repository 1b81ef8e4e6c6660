/*
 * Holds a fixed list of Fragments for a ViewPager and returns them by position. Pages added after
 * the adapter is attached need notifyDataSetChanged before the pager sees them.
 */
package com.lorsatix.mplus.fatima.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 오른쪽 영역 ViewPager Adapter. 페이지 순서는 addItem 순서와 같다.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen reaches RESUMED, and neighbours kept by the
        // pager stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addItem(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
