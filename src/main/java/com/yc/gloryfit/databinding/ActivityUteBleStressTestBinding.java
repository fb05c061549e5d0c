/*
 * Gives typed access to the ute BLE stress test layout: a LinearLayout root with three Buttons,
 * two EditTexts, a ProgressBar, a TextView and an ImageView. The tree inflated from
 * activity_ute_ble_stress_test goes to bind. bind looks up the eight IDs one after another and
 * builds the binding only if none are missing. Fields are final and set once in the private
 * constructor, so the binding refers to the same view objects for its whole life. Entered text and
 * shown progress live in those views, not in this class.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityUteBleStressTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnExportLogs;

  @NonNull
  public final Button btnStartStress;

  @NonNull
  public final Button btnStopStress;

  @NonNull
  public final EditText etHoldSeconds;

  @NonNull
  public final EditText etTotalCount;

  @NonNull
  public final ProgressBar progressStress;

  @NonNull
  public final TextView tvStatus;

  /**
   * Arguments follow the order of the lookups in bind. Adding a view means changing the fields,
   * this signature and bind together.
   */
  private ActivityUteBleStressTestBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btnExportLogs, @NonNull Button btnStartStress, @NonNull Button btnStopStress,
      @NonNull EditText etHoldSeconds, @NonNull EditText etTotalCount,
      @NonNull ProgressBar progressStress, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.back = back;
    this.btnExportLogs = btnExportLogs;
    this.btnStartStress = btnStartStress;
    this.btnStopStress = btnStopStress;
    this.etHoldSeconds = etHoldSeconds;
    this.etTotalCount = etTotalCount;
    this.progressStress = progressStress;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUteBleStressTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUteBleStressTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and the if below does it instead. A true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_ute_ble_stress_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUteBleStressTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_export_logs;
      Button btnExportLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnExportLogs == null) {
        break missingId;
      }

      id = R.id.btn_start_stress;
      Button btnStartStress = ViewBindings.findChildViewById(rootView, id);
      if (btnStartStress == null) {
        break missingId;
      }

      id = R.id.btn_stop_stress;
      Button btnStopStress = ViewBindings.findChildViewById(rootView, id);
      if (btnStopStress == null) {
        break missingId;
      }

      // The two EditTexts are located like every other child; bind reads no text from them and
      // only confirms they exist.
      id = R.id.et_hold_seconds;
      EditText etHoldSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etHoldSeconds == null) {
        break missingId;
      }

      id = R.id.et_total_count;
      EditText etTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (etTotalCount == null) {
        break missingId;
      }

      id = R.id.progress_stress;
      ProgressBar progressStress = ViewBindings.findChildViewById(rootView, id);
      if (progressStress == null) {
        break missingId;
      }

      // tv_status is the final lookup, so reaching the constructor call means all eight views were
      // found.
      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityUteBleStressTestBinding((LinearLayout) rootView, back, btnExportLogs,
          btnStartStress, btnStopStress, etHoldSeconds, etTotalCount, progressStress, tvStatus);
    }
    // The ID is turned into a name only here, so the resource lookup costs nothing unless a view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
