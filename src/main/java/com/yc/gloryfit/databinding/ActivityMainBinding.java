/*
 * Maps the main screen's layout onto typed fields. inflate expands R.layout.activity_main, and
 * bind gathers its views or throws with the resource name of the first required id it cannot find.
 * Two entries differ from plain lookups: bottomLayout is a nested BottomLayoutBinding built from
 * the view under R.id.bottom_layout, and clRoot is the root view itself rather than a looked-up
 * child. Every field is final and set once by the private constructor.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.CustomViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Views inside the bottom section are reached through this sub-binding, not as fields of this
   * class.
   */
  @NonNull
  public final BottomLayoutBinding bottomLayout;

  /**
   * Same object as rootView, so clRoot and getRoot() return one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout clRoot;

  @NonNull
  public final LinearLayout quitBar;

  @NonNull
  public final CustomViewPager vpMain;

  @NonNull
  public final TextView ycQuitBarCancel;

  @NonNull
  public final TextView ycQuitBarQuit;

  @NonNull
  public final TextView ycQuitBarTrunback;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomLayoutBinding bottomLayout, @NonNull RelativeLayout clRoot,
      @NonNull LinearLayout quitBar, @NonNull CustomViewPager vpMain,
      @NonNull TextView ycQuitBarCancel, @NonNull TextView ycQuitBarQuit,
      @NonNull TextView ycQuitBarTrunback) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.clRoot = clRoot;
    this.quitBar = quitBar;
    this.vpMain = vpMain;
    this.ycQuitBarCancel = ycQuitBarCancel;
    this.ycQuitBarQuit = ycQuitBarQuit;
    this.ycQuitBarTrunback = ycQuitBarTrunback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new root as the return value; parent, when given, only supplies layout
    // params until addView below. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_layout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups, so an exception thrown by the nested bind reaches the
      // caller before quit_bar and the later ids are checked.
      BottomLayoutBinding bindingBottomLayout = BottomLayoutBinding.bind(bottomLayout);

      // Taken by cast rather than findChildViewById, because that search covers only rootView's
      // descendants and would never match the root itself. A root that is not a RelativeLayout
      // throws ClassCastException here, before any later lookup.
      RelativeLayout clRoot = (RelativeLayout) rootView;

      id = R.id.quit_bar;
      LinearLayout quitBar = ViewBindings.findChildViewById(rootView, id);
      if (quitBar == null) {
        break missingId;
      }

      id = R.id.vp_main;
      CustomViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      id = R.id.yc_quit_bar_cancel;
      TextView ycQuitBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (ycQuitBarCancel == null) {
        break missingId;
      }

      id = R.id.yc_quit_bar_quit;
      TextView ycQuitBarQuit = ViewBindings.findChildViewById(rootView, id);
      if (ycQuitBarQuit == null) {
        break missingId;
      }

      id = R.id.yc_quit_bar_trunback;
      TextView ycQuitBarTrunback = ViewBindings.findChildViewById(rootView, id);
      if (ycQuitBarTrunback == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, bindingBottomLayout, clRoot,
          quitBar, vpMain, ycQuitBarCancel, ycQuitBarQuit, ycQuitBarTrunback);
    }
    // Example: a layout without vp_main breaks with id = R.id.vp_main, so the message ends in the
    // resource name of vp_main, and the yc_quit_bar ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
