/*
 * Serves a caller-supplied list of fragment instances, using the position directly as the index
 * into that list.
 */
package com.yc.pedometer.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's tabs, one fragment a page.
 */
public class FragAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the page on screen is moved to resumed; the neighbours the
        // pager keeps stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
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
