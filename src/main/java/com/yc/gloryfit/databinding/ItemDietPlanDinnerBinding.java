/*
 * Inflates or wraps one dinner row of a diet plan and exposes eight text views: three food and
 * calorie pairs, a detail line and a total. Both inflate overloads end in bind, which finds the
 * children in a fixed order and builds the binding only if all eight are present. The first
 * missing child aborts the lookup with a NullPointerException naming its resource, and the fields
 * are final once constructed.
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

public final class ItemDietPlanDinnerBinding implements ViewBinding {
  /**
   * The row's top view, handed out by getRoot for adding to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDinnerCalories1;

  @NonNull
  public final TextView tvDinnerCalories2;

  @NonNull
  public final TextView tvDinnerCalories3;

  @NonNull
  public final TextView tvDinnerDetail;

  @NonNull
  public final TextView tvDinnerFood1;

  @NonNull
  public final TextView tvDinnerFood2;

  @NonNull
  public final TextView tvDinnerFood3;

  @NonNull
  public final TextView tvDinnerTotalCalories;

  /**
   * Reached only from bind, after each view lookup has succeeded.
   */
  private ItemDietPlanDinnerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDinnerCalories1, @NonNull TextView tvDinnerCalories2,
      @NonNull TextView tvDinnerCalories3, @NonNull TextView tvDinnerDetail,
      @NonNull TextView tvDinnerFood1, @NonNull TextView tvDinnerFood2,
      @NonNull TextView tvDinnerFood3, @NonNull TextView tvDinnerTotalCalories) {
    this.rootView = rootView;
    this.tvDinnerCalories1 = tvDinnerCalories1;
    this.tvDinnerCalories2 = tvDinnerCalories2;
    this.tvDinnerCalories3 = tvDinnerCalories3;
    this.tvDinnerDetail = tvDinnerDetail;
    this.tvDinnerFood1 = tvDinnerFood1;
    this.tvDinnerFood2 = tvDinnerFood2;
    this.tvDinnerFood3 = tvDinnerFood3;
    this.tvDinnerTotalCalories = tvDinnerTotalCalories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDietPlanDinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a row not attached to any parent and without layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDietPlanDinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the row's top view; attaching is done separately
    // below when asked.
    View root = inflater.inflate(R.layout.item_diet_plan_dinner, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDietPlanDinnerBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path knows which view was missing.
    int id;
    missingId: {
      // Children are checked in this order, so with tvDinnerCalories2 and tvDinnerTotalCalories
      // both absent, the reported ID is tvDinnerCalories2.
      id = R.id.tvDinnerCalories1;
      TextView tvDinnerCalories1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerCalories1 == null) {
        break missingId;
      }

      id = R.id.tvDinnerCalories2;
      TextView tvDinnerCalories2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerCalories2 == null) {
        break missingId;
      }

      id = R.id.tvDinnerCalories3;
      TextView tvDinnerCalories3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerCalories3 == null) {
        break missingId;
      }

      id = R.id.tvDinnerDetail;
      TextView tvDinnerDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerDetail == null) {
        break missingId;
      }

      id = R.id.tvDinnerFood1;
      TextView tvDinnerFood1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerFood1 == null) {
        break missingId;
      }

      id = R.id.tvDinnerFood2;
      TextView tvDinnerFood2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerFood2 == null) {
        break missingId;
      }

      id = R.id.tvDinnerFood3;
      TextView tvDinnerFood3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerFood3 == null) {
        break missingId;
      }

      // Last required child; unlike the breakfast row, there is no title lookup after it.
      id = R.id.tvDinnerTotalCalories;
      TextView tvDinnerTotalCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerTotalCalories == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so any other root type throws a
      // ClassCastException.
      return new ItemDietPlanDinnerBinding((LinearLayout) rootView, tvDinnerCalories1,
          tvDinnerCalories2, tvDinnerCalories3, tvDinnerDetail, tvDinnerFood1, tvDinnerFood2,
          tvDinnerFood3, tvDinnerTotalCalories);
    }
    // Runs only after a break, when id still holds the absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
