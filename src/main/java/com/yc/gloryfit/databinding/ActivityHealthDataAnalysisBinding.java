/*
 * Gives typed access to the activity_health_data_analysis layout, whose root is a LinearLayout,
 * and to five of its child views. inflate builds the tree without attaching it, attaches it on
 * request, and passes the root to bind. bind resolves the children one after another and
 * constructs the binding only when all five are present.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityHealthDataAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivHealthReportHistory;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvSumUp;

  private ActivityHealthDataAnalysisBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView ivHealthReportHistory, @NonNull RecyclerView mRecyclerView,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvSumUp) {
    this.rootView = rootView;
    this.back = back;
    this.ivHealthReportHistory = ivHealthReportHistory;
    this.mRecyclerView = mRecyclerView;
    this.rlTitle = rlTitle;
    this.tvSumUp = tvSumUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthDataAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the root is returned detached and
    // without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthDataAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than by the inflater, so a true value with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_health_data_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthDataAnalysisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup skip straight to the error path with id still naming the
    // view that was missing. For example, a layout lacking tv_sum_up gets past the first four
    // checks and reports R.id.tv_sum_up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_health_report_history;
      ImageView ivHealthReportHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthReportHistory == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_sum_up;
      TextView tvSumUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSumUp == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityHealthDataAnalysisBinding((LinearLayout) rootView, back,
          ivHealthReportHistory, mRecyclerView, rlTitle, tvSumUp);
    }
    // Only reached after a break; the numeric id becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
