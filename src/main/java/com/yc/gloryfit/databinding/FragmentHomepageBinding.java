/*
 * Inflates or wraps the fragment_homepage layout and exposes its ConstraintLayout root plus
 * thirteen children as final fields. One of them, toolbar1, is a nested TodayToolbarHeadBinding
 * rather than a plain view. Both inflate overloads hand the inflated root to bind, which looks up
 * each id in a fixed order and binds the toolbar1 subtree through TodayToolbarHeadBinding.bind.
 * bind reaches the private constructor only when every lookup succeeds; any missing id ends in a
 * NullPointerException naming the first one absent, so callers never receive a partially filled
 * binding.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yc.gloryfit.R;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;

public final class FragmentHomepageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView homeIconSwitch;

  @NonNull
  public final ImageView iconConnectHelp;

  @NonNull
  public final ImageView ivChatGpt;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final NestedScrollView mNestedScrollView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout rlConnectHelp;

  @NonNull
  public final VpSwipeRefreshLayout swipeContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the result of TodayToolbarHeadBinding.bind applied to the view found under
   * R.id.toolbar1, not that View itself.
   */
  @NonNull
  public final TodayToolbarHeadBinding toolbar1;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvRefreshConnectStatus;

  /**
   * Private, so instances come only from bind, which passes every argument non-null.
   */
  private FragmentHomepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView homeIconSwitch,
      @NonNull ImageView iconConnectHelp, @NonNull ImageView ivChatGpt,
      @NonNull ImageView ivRefresh, @NonNull NestedScrollView mNestedScrollView,
      @NonNull RecyclerView mRecyclerView, @NonNull RelativeLayout rlConnectHelp,
      @NonNull VpSwipeRefreshLayout swipeContainer, @NonNull Toolbar toolbar,
      @NonNull TodayToolbarHeadBinding toolbar1, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull TextView tvRefreshConnectStatus) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.homeIconSwitch = homeIconSwitch;
    this.iconConnectHelp = iconConnectHelp;
    this.ivChatGpt = ivChatGpt;
    this.ivRefresh = ivRefresh;
    this.mNestedScrollView = mNestedScrollView;
    this.mRecyclerView = mRecyclerView;
    this.rlConnectHelp = rlConnectHelp;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
    this.toolbar1 = toolbar1;
    this.toolbarLayout = toolbarLayout;
    this.tvRefreshConnectStatus = tvRefreshConnectStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, which bind expects. When attachToParent
    // is true the root is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of checks is the order of reporting: with both ivChatGpt and toolbar missing,
      // the exception names ivChatGpt because it is checked earlier.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.home_icon_switch;
      ImageView homeIconSwitch = ViewBindings.findChildViewById(rootView, id);
      if (homeIconSwitch == null) {
        break missingId;
      }

      id = R.id.icon_connect_help;
      ImageView iconConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (iconConnectHelp == null) {
        break missingId;
      }

      id = R.id.ivChatGpt;
      ImageView ivChatGpt = ViewBindings.findChildViewById(rootView, id);
      if (ivChatGpt == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.mNestedScrollView;
      NestedScrollView mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mNestedScrollView == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_connect_help;
      RelativeLayout rlConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectHelp == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      VpSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      // Looked up as a plain View because its typed fields come from the nested binding; a missing
      // toolbar1 breaks out like any other id.
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Runs before toolbar_layout and tv_refresh_connect_status are checked, and anything it
      // throws is not caught here. A problem inside the toolbar1 subtree therefore surfaces ahead
      // of those two lookups.
      TodayToolbarHeadBinding binding_toolbar1 = TodayToolbarHeadBinding.bind(toolbar1);

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_refresh_connect_status;
      TextView tvRefreshConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshConnectStatus == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The nested binding is stored in place of
      // the raw toolbar1 view, and the cast assumes a ConstraintLayout root.
      return new FragmentHomepageBinding((ConstraintLayout) rootView, appBar, homeIconSwitch,
          iconConnectHelp, ivChatGpt, ivRefresh, mNestedScrollView, mRecyclerView, rlConnectHelp,
          swipeContainer, toolbar, binding_toolbar1, toolbarLayout, tvRefreshConnectStatus);
    }
    // id keeps the value from the step that broke out, e.g. R.id.tv_refresh_connect_status when
    // only that view is missing. getResourceName turns it into a
    // package:id/tv_refresh_connect_status name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
