/*
 * Inflates or wraps the dialog_time_picker_custom layout and exposes its LinearLayout root with
 * three NumberPicker fields (day, month, year) and three TextViews. Both inflate overloads end in
 * bind. bind looks up each child by id and builds the binding through the private constructor only
 * when all six are present; otherwise it throws NullPointerException naming the first missing id.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;
import com.yc.gloryfit.R;

public final class DialogTimePickerCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker day;

  @NonNull
  public final NumberPicker month;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtOk;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final NumberPicker year;

  private DialogTimePickerCustomBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker day,
      @NonNull NumberPicker month, @NonNull TextView txtCancel, @NonNull TextView txtOk,
      @NonNull TextView txtTitle, @NonNull NumberPicker year) {
    this.rootView = rootView;
    this.day = day;
    this.month = month;
    this.txtCancel = txtCancel;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes inflate return the layout root for bind. A supplied parent only provides
    // layout params until the optional addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_time_picker_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerCustomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run day, month, txtCancel, txtOk, txtTitle, year, so if both month and year are
      // absent only month is reported.
      id = R.id.day;
      NumberPicker day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.month;
      NumberPicker month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtOk;
      TextView txtOk = ViewBindings.findChildViewById(rootView, id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.year;
      NumberPicker year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the cast assumes the root is a LinearLayout.
      return new DialogTimePickerCustomBinding((LinearLayout) rootView, day, month, txtCancel,
          txtOk, txtTitle, year);
    }
    // id still holds the value set just before the failed lookup, e.g. R.id.txtOk. getResourceName
    // turns it into a readable package:id/txtOk name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
