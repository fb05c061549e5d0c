/*
 * Binds the views of the health_report_data_less_dialog layout, whose root is a FrameLayout, to
 * typed fields. Both inflate overloads build the tree and pass its root to bind. bind looks up a
 * cancel button, a confirm button, a LinearLayout, a comment text and a title text among the
 * root's descendants, in that order. It returns a binding only when all five exist and throws on
 * the first one missing, so callers can use the public fields without null checks.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class HealthReportDataLessDialogBinding implements ViewBinding {
  /**
   * Top view of the layout, handed out by getRoot; bind casts the root to FrameLayout, so any
   * other type of root is rejected.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final LinearLayout rl;

  @NonNull
  public final TextView tvComment1;

  @NonNull
  public final TextView tvTitle;

  private HealthReportDataLessDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btCancel, @NonNull Button btConfirm, @NonNull LinearLayout rl,
      @NonNull TextView tvComment1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.rl = rl;
    this.tvComment1 = tvComment1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthReportDataLessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach; the root is added to parent only when attachToParent is
   * true, and parent still supplies its layout parameters during inflation. A true flag with a
   * null parent fails at addView.
   */
  @NonNull
  public static HealthReportDataLessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_report_data_less_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The searches stop at the first gap. For example, if bt_cancel and bt_confirm are found but rl
   * is not, id is left at R.id.rl, tv_comment1 and tv_title are never searched, and the error
   * names rl.
   */
  @NonNull
  public static HealthReportDataLessDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.rl;
      LinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_comment1;
      TextView tvComment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvComment1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five views are found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new HealthReportDataLessDialogBinding((FrameLayout) rootView, btCancel, btConfirm, rl,
          tvComment1, tvTitle);
    }
    // The resource name, rather than the bare integer, makes the error point to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
