/*
 * Binds dialog_notify_msg, a LinearLayout root, to typed fields for cancel and confirm buttons, an
 * ImageView and two TextViews. The two inflate overloads funnel into bind. Bind looks up the five
 * children once, in a fixed order, and returns a fully populated binding. If any child is missing,
 * it throws a NullPointerException carrying that child's resource name.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class DialogNotifyMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The bt_cancel and bt_confirm buttons share their ids with other dialog bindings in this
   * package, but each lookup searches only inside this binding's root.
   */
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  /**
   * Bound as an ImageView from iv_content; a view of another type under that id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies every argument only after confirming each child is non-null.
   */
  private DialogNotifyMsgBinding(@NonNull LinearLayout rootView, @NonNull Button btCancel,
      @NonNull Button btConfirm, @NonNull ImageView ivContent, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.ivContent = ivContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotifyMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotifyMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachment is decided solely by the attachToParent check
    // below.
    View root = inflater.inflate(R.layout.dialog_notify_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotifyMsgBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries out the id of the first absent child; for
    // example, a missing iv_content stops the search before tv_content and tv_title.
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

      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must itself be a LinearLayout, or
      // the cast throws.
      return new DialogNotifyMsgBinding((LinearLayout) rootView, btCancel, btConfirm, ivContent,
          tvContent, tvTitle);
    }
    // Converts the failing numeric id to its resource name so the exception identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
