/*
 * Binds the watch face layout, whose LinearLayout root holds an ImageView, a TabLayout and a
 * ViewPager. The inflate overloads create the tree and call bind. bind checks back, main_tab and
 * main_viewpager in that order and returns a binding only when all three exist. Linking the tabs
 * to the pager is up to the caller, since this class only stores the references.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yc.gloryfit.R;

public final class ActivityWatchFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TabLayout mainTab;

  @NonNull
  public final ViewPager mainViewpager;

  private ActivityWatchFaceBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TabLayout mainTab, @NonNull ViewPager mainViewpager) {
    this.rootView = rootView;
    this.back = back;
    this.mainTab = mainTab;
    this.mainViewpager = mainViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, root is added to parent before binding. With false, the caller
    // must attach getRoot itself.
    View root = inflater.inflate(R.layout.activity_watch_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchFaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.main_tab;
      TabLayout mainTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTab == null) {
        break missingId;
      }

      // main_viewpager is looked up last, so a layout missing both main_tab and main_viewpager
      // reports main_tab.
      id = R.id.main_viewpager;
      ViewPager mainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewpager == null) {
        break missingId;
      }

      // The cast succeeds only when the tree given to bind has a LinearLayout at its top;
      // otherwise a ClassCastException is thrown here.
      return new ActivityWatchFaceBinding((LinearLayout) rootView, back, mainTab, mainViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
