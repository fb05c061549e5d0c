/*
 * Binds dialog_agency_reminder, a LinearLayout root, to typed fields for two buttons, an editable
 * title field and two text views. The inflate overloads create the tree and call bind. Bind
 * resolves the five children in order and returns a binding whose fields are all non-null, or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class DialogAgencyReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The bt_cancel and bt_confirm buttons are bound as plain Button fields.
   */
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btConfirm;

  /**
   * Bound as an EditText, so the view with id et_reminder_title must be an EditText or subclass;
   * otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etReminderTitle;

  @NonNull
  public final TextView tvReminderContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DialogAgencyReminderBinding(@NonNull LinearLayout rootView, @NonNull Button btCancel,
      @NonNull Button btConfirm, @NonNull EditText etReminderTitle,
      @NonNull TextView tvReminderContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.etReminderTitle = etReminderTitle;
    this.tvReminderContent = tvReminderContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgencyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgencyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; the parent, if any, contributes layout params only.
    View root = inflater.inflate(R.layout.dialog_agency_reminder, parent, false);
    // Attaching requires a non-null parent, because parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgencyReminderBinding bind(@NonNull View rootView) {
    int id;
    // The search order is bt_cancel, bt_confirm, et_reminder_title, tv_reminder_content, tv_title.
    // If tv_reminder_content is absent, id holds that id when the break fires, and tv_title is
    // never looked up.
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

      id = R.id.et_reminder_title;
      EditText etReminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (etReminderTitle == null) {
        break missingId;
      }

      id = R.id.tv_reminder_content;
      TextView tvReminderContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new DialogAgencyReminderBinding((LinearLayout) rootView, btCancel, btConfirm,
          etReminderTitle, tvReminderContent, tvTitle);
    }
    // For example, a layout lacking tv_title produces a message ending in the full resource name
    // of R.id.tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
