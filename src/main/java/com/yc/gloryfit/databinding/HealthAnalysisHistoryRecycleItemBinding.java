/*
 * Binds the views of the health_analysis_history_recycle_item layout to typed fields, so the
 * caller looks each view up only once. inflate builds the view tree from that layout and always
 * passes the new root to bind. bind searches the root's descendants for an arrow image, a
 * date-time text, two more text views and a line view, in that order. It returns a binding only
 * when all five are present, and otherwise throws an exception that names the first missing id, so
 * the public fields are never null.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class HealthAnalysisHistoryRecycleItemBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind requires it to be a ConstraintLayout, because the
   * root is cast to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvItemDes;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final View vLine;

  private HealthAnalysisHistoryRecycleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrow, @NonNull TextView tvDateTime, @NonNull TextView tvItemDes,
      @NonNull TextView tvItemName, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvDateTime = tvDateTime;
    this.tvItemDes = tvItemDes;
    this.tvItemName = tvItemName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthAnalysisHistoryRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater and calling addView afterwards keeps the root detached unless
   * attachToParent asks for it, while parent still shapes its layout parameters. attachToParent
   * true with a null parent fails at addView.
   */
  @NonNull
  public static HealthAnalysisHistoryRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_analysis_history_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first failure. For example, if iv_arrow is found
   * but tv_date_time is not, id stays at R.id.tv_date_time and the remaining three views are never
   * searched.
   */
  @NonNull
  public static HealthAnalysisHistoryRecycleItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_item_des;
      TextView tvItemDes = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDes == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new HealthAnalysisHistoryRecycleItemBinding((ConstraintLayout) rootView, ivArrow,
          tvDateTime, tvItemDes, tvItemName, vLine);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
