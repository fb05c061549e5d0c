package com.yc.pedometer;

import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.sports.fragment.HomepageFragment;

import org.robolectric.util.ReflectionHelpers;

/** The main screen's tabs are singletons that outlive a test's main screen: a test that opens one starts and leaves them afresh. */
public final class FreshTabs {
    private FreshTabs() {
    }

    public static void reset() {
        for (Class<?> tab : new Class<?>[]{FragmentHomePage.class, FragmentSmartPlay.class, FragmentMine.class, HomepageFragment.class}) {
            ReflectionHelpers.setStaticField(tab, "instance", null);
        }
    }
}
