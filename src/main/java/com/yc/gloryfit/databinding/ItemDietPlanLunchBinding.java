/*
 * Inflates or wraps one lunch row of a diet plan and exposes eight text views: three food and
 * calorie pairs, a detail line and a total. The inflate overloads create the row and pass its root
 * to bind. bind looks up each child in order and builds the binding only when all are found. A
 * missing child stops the lookup with a NullPointerException that carries that child's resource
 * name.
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

import com.yc.gloryfit.R;

public final class ItemDietPlanLunchBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLunchCalories1;

  @NonNull
  public final TextView tvLunchCalories2;

  @NonNull
  public final TextView tvLunchCalories3;

  @NonNull
  public final TextView tvLunchDetail;

  @NonNull
  public final TextView tvLunchFood1;

  @NonNull
  public final TextView tvLunchFood2;

  @NonNull
  public final TextView tvLunchFood3;

  @NonNull
  public final TextView tvLunchTotalCalories;

  /**
   * Private; each argument has already been found by bind before it gets here.
   */
  private ItemDietPlanLunchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLunchCalories1, @NonNull TextView tvLunchCalories2,
      @NonNull TextView tvLunchCalories3, @NonNull TextView tvLunchDetail,
      @NonNull TextView tvLunchFood1, @NonNull TextView tvLunchFood2,
      @NonNull TextView tvLunchFood3, @NonNull TextView tvLunchTotalCalories) {
    this.rootView = rootView;
    this.tvLunchCalories1 = tvLunchCalories1;
    this.tvLunchCalories2 = tvLunchCalories2;
    this.tvLunchCalories3 = tvLunchCalories3;
    this.tvLunchDetail = tvLunchDetail;
    this.tvLunchFood1 = tvLunchFood1;
    this.tvLunchFood2 = tvLunchFood2;
    this.tvLunchFood3 = tvLunchFood3;
    this.tvLunchTotalCalories = tvLunchTotalCalories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDietPlanLunchBinding inflate(@NonNull LayoutInflater inflater) {
    // The row comes back detached, and the XML's root layout params are not applied without a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDietPlanLunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root pointing at the row rather than at parent, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.item_diet_plan_lunch, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDietPlanLunchBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break leaves the missing view's ID here.
    int id;
    missingId: {
      // Order matters only for reporting: if tvLunchDetail and tvLunchFood3 were both missing,
      // tvLunchDetail would be named because it is checked first.
      id = R.id.tvLunchCalories1;
      TextView tvLunchCalories1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchCalories1 == null) {
        break missingId;
      }

      id = R.id.tvLunchCalories2;
      TextView tvLunchCalories2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchCalories2 == null) {
        break missingId;
      }

      id = R.id.tvLunchCalories3;
      TextView tvLunchCalories3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchCalories3 == null) {
        break missingId;
      }

      id = R.id.tvLunchDetail;
      TextView tvLunchDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchDetail == null) {
        break missingId;
      }

      id = R.id.tvLunchFood1;
      TextView tvLunchFood1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchFood1 == null) {
        break missingId;
      }

      id = R.id.tvLunchFood2;
      TextView tvLunchFood2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchFood2 == null) {
        break missingId;
      }

      id = R.id.tvLunchFood3;
      TextView tvLunchFood3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchFood3 == null) {
        break missingId;
      }

      id = R.id.tvLunchTotalCalories;
      TextView tvLunchTotalCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchTotalCalories == null) {
        break missingId;
      }

      // Requires the row's root to be a LinearLayout; otherwise a ClassCastException is thrown
      // here.
      return new ItemDietPlanLunchBinding((LinearLayout) rootView, tvLunchCalories1,
          tvLunchCalories2, tvLunchCalories3, tvLunchDetail, tvLunchFood1, tvLunchFood2,
          tvLunchFood3, tvLunchTotalCalories);
    }
    // The message is built from id's full resource name, such as one ending in
    // id/tvLunchTotalCalories.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
