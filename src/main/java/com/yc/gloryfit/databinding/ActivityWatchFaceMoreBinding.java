/*
 * Binds the activity_watch_face_more layout: a RelativeLayout root holding a title bar with back
 * button and title text, a pull-to-refresh wrapper around a grid, and a no-dial tip area with its
 * icon. Inflation ends in bind, which resolves the seven child ids in a fixed order. It then
 * builds one holder of final fields, or throws a NullPointerException naming the first id not
 * found. The root is exposed twice, as getRoot() and as allLayout, and both are the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.PullToRefreshLayout;
import com.yc.pedometer.onlinedial.PullableGridView;

public final class ActivityWatchFaceMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView iconNoDialTip;

  @NonNull
  public final RelativeLayout noDialTip;

  @NonNull
  public final PullToRefreshLayout refreshView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final PullableGridView xxListView;

  private ActivityWatchFaceMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allLayout, @NonNull ImageView back,
      @NonNull ImageView iconNoDialTip, @NonNull RelativeLayout noDialTip,
      @NonNull PullToRefreshLayout refreshView, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvTitle, @NonNull PullableGridView xxListView) {
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.back = back;
    this.iconNoDialTip = iconNoDialTip;
    this.noDialTip = noDialTip;
    this.refreshView = refreshView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
    this.xxListView = xxListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchFaceMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place getRoot() on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchFaceMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params only. A true
    // attachToParent requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_watch_face_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchFaceMoreBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      // The root is taken directly instead of searched for, because ViewBindings.findChildViewById
      // looks only among the root's descendants. This cast also throws ClassCastException before
      // any lookup if the root is not a RelativeLayout.
      RelativeLayout allLayout = (RelativeLayout) rootView;

      // Lookups run in this fixed order, so when several views are missing the message names the
      // earliest. With both no_dial_tip and tv_title absent, it reports no_dial_tip.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.icon_no_dial_tip;
      ImageView iconNoDialTip = ViewBindings.findChildViewById(rootView, id);
      if (iconNoDialTip == null) {
        break missingId;
      }

      id = R.id.no_dial_tip;
      RelativeLayout noDialTip = ViewBindings.findChildViewById(rootView, id);
      if (noDialTip == null) {
        break missingId;
      }

      // The generic result is assigned to the declared type, so a view of another class under this
      // id throws ClassCastException here instead of taking the null break.
      id = R.id.refresh_view;
      PullToRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xxListView;
      PullableGridView xxListView = ViewBindings.findChildViewById(rootView, id);
      if (xxListView == null) {
        break missingId;
      }

      // rootView and allLayout are passed as the same instance, so getRoot() == allLayout.
      return new ActivityWatchFaceMoreBinding((RelativeLayout) rootView, allLayout, back,
          iconNoDialTip, noDialTip, refreshView, rlTitle, tvTitle, xxListView);
    }
    // getResourceName turns the failing id into package:type/entry form, so a missing xxListView
    // gives a message ending in id/xxListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
