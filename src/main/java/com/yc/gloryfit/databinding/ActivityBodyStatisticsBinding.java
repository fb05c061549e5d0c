/*
 * Holds typed references to the views of the activity_body_statistics layout: a RelativeLayout
 * root holding a plain View (line), a TabLayout, a ViewPager, an included toolbar and a top
 * RelativeLayout. Both inflate overloads build the view tree and pass its root to bind. bind looks
 * up each required child by id and either returns a fully filled binding or throws, naming the
 * first missing id.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yc.gloryfit.R;

public final class ActivityBodyStatisticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TabLayout mainTab;

  @NonNull
  public final ViewPager mainViewpager;

  /**
   * This is the nested binding for the included toolbar, not a view, so views inside the toolbar
   * are reached through rlTitle's own fields.
   */
  @NonNull
  public final BodyFatSingleToolbarBinding rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  private ActivityBodyStatisticsBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull TabLayout mainTab, @NonNull ViewPager mainViewpager,
      @NonNull BodyFatSingleToolbarBinding rlTitle, @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.line = line;
    this.mainTab = mainTab;
    this.mainViewpager = mainViewpager;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent so it can build layout params, but attach is always false; with
    // true the inflater would return the parent instead of the root that bind needs.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_body_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyStatisticsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed; if both
    // main_tab and rl_top are absent, only main_tab is reported because it is checked first.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.main_tab;
      TabLayout mainTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTab == null) {
        break missingId;
      }

      id = R.id.main_viewpager;
      ViewPager mainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewpager == null) {
        break missingId;
      }

      id = R.id.rl_title;
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      BodyFatSingleToolbarBinding binding_rlTitle = BodyFatSingleToolbarBinding.bind(rlTitle);

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a RelativeLayout.
      return new ActivityBodyStatisticsBinding((RelativeLayout) rootView, line, mainTab,
          mainViewpager, binding_rlTitle, rlTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
