/*
 * onCreateView fills the pager from SportModeSupList and then subscribes to EventBus, and
 * onDestroyView unsubscribes, so events are handled only while a view exists. Each rebuild makes
 * fresh PageFragments and a new adapter, replacing every page.
 */
package com.yc.pedometer.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.SportsDetailsFragAdapter;
import com.yc.pedometer.sports.entity.ChannelEntity;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.utils.SportModeSupList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Sport tab: one PageFragment for each sport the bound watch supports, under tabs of their names;
 * rebuilt when the watch's sport list changes (SportItemChanged).
 */
public class HomepageFragment extends Fragment {
    /**
     * The shared instance returned by getInstance is never reset here, so the same fragment object
     * is reused and only its view is recreated.
     */
    private static HomepageFragment instance;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static HomepageFragment getInstance() {
        if (instance == null) {
            instance = new HomepageFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_homepage, container, false);
        viewPager = view.findViewById(R.id.vp_sport);
        tabLayout = view.findViewById(R.id.tab_sport);
        // Linked before any adapter is set, so the tabs take their titles from each adapter set
        // later, rebuilds included.
        tabLayout.setupWithViewPager(viewPager);
        showSports();
        // Registered after the first showSports, so the pager is filled before any
        // SportItemChanged arrives.
        EventBus.getDefault().register(this);
        return view;
    }

    private void showSports() {
        ArrayList<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Titles are added in the same order as pages, so tab i names page i; an empty sport list
        // gives an empty pager.
        for (ChannelEntity channel : SportModeSupList.getInstance().getSportSupList(false)) {
            pages.add(PageFragment.newInstance(channel.getId()));
            titles.add(channel.getName());
        }
        viewPager.setAdapter(new SportsDetailsFragAdapter(getChildFragmentManager(), pages, titles));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportItemChanged(SportItemChanged event) {
        // Delivered on the main thread because the pager's adapter must be replaced there.
        if (viewPager != null) showSports();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
