/*
 * Inflates or wraps a two-button dialog layout and exposes its cancel and confirm buttons plus two
 * text views as final fields. Both inflate overloads create the view tree and delegate to bind.
 * bind resolves the four children in order and builds the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class NoTitleGptDoubleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final TextView tvComment1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind constructs instances, so each field is set to a view that was actually found.
   */
  private NoTitleGptDoubleDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btCancel,
      @NonNull Button btConfirm, @NonNull TextView tvComment1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.tvComment1 = tvComment1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoTitleGptDoubleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached dialog view with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoTitleGptDoubleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the dialog's top view; with attachToRoot true, the inflater
    // would return parent instead.
    View root = inflater.inflate(R.layout.no_title_gpt_double_dialog, parent, false);
    // A null parent combined with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoTitleGptDoubleDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the error path can name the view that was not found.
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

      id = R.id.tv_comment1;
      TextView tvComment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvComment1 == null) {
        break missingId;
      }

      // tv_title is required even in this layout, so the layout must still declare it.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The dialog root must be a LinearLayout for this cast to succeed.
      return new NoTitleGptDoubleDialogBinding((LinearLayout) rootView, btCancel, btConfirm,
          tvComment1, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
