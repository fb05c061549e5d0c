package com.yc.pedometer.sports.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the sport pages.
 */
public class BaseFragment extends Fragment {
}
