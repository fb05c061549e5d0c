/*
 * Binds the home_item_oxygen layout, which holds a line chart from the charting library, to typed
 * fields. Both inflate overloads build the tree and pass its root to bind. bind looks up nine
 * views among the root's descendants in field order: an icon, two LinearLayouts, the chart, an
 * inner RelativeLayout and four text views. llOxygenItem is not looked up, because it is the root
 * itself. A binding is returned only when all nine are found; otherwise bind throws with the first
 * missing id, so every public field is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.yc.gloryfit.R;

public final class HomeItemOxygenBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; the public field llOxygenItem points to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconOxygen;

  @NonNull
  public final LinearLayout llOxygenDate;

  @NonNull
  public final LinearLayout llOxygenIndex;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by searching the root's
   * children.
   */
  @NonNull
  public final RelativeLayout llOxygenItem;

  @NonNull
  public final LineChart mOxygenLineChar;

  @NonNull
  public final TextView oxygenTime;

  @NonNull
  public final TextView oxygenUnit;

  @NonNull
  public final RelativeLayout rlOxygen;

  @NonNull
  public final TextView tvOxygen;

  @NonNull
  public final TextView tvOxygenItem;

  private HomeItemOxygenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconOxygen,
      @NonNull LinearLayout llOxygenDate, @NonNull LinearLayout llOxygenIndex,
      @NonNull RelativeLayout llOxygenItem, @NonNull LineChart mOxygenLineChar,
      @NonNull TextView oxygenTime, @NonNull TextView oxygenUnit, @NonNull RelativeLayout rlOxygen,
      @NonNull TextView tvOxygen, @NonNull TextView tvOxygenItem) {
    this.rootView = rootView;
    this.iconOxygen = iconOxygen;
    this.llOxygenDate = llOxygenDate;
    this.llOxygenIndex = llOxygenIndex;
    this.llOxygenItem = llOxygenItem;
    this.mOxygenLineChar = mOxygenLineChar;
    this.oxygenTime = oxygenTime;
    this.oxygenUnit = oxygenUnit;
    this.rlOxygen = rlOxygen;
    this.tvOxygen = tvOxygen;
    this.tvOxygenItem = tvOxygenItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemOxygenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view itself; the root joins parent only when attachToParent is
   * true, and parent may be null only when that flag is false, because addView is called on it.
   */
  @NonNull
  public static HomeItemOxygenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_oxygen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first failure. For example, if the first three
   * views and the chart are found but oxygen_time is missing, id stays at R.id.oxygen_time, the
   * four later views are never searched, and the exception names oxygen_time.
   */
  @NonNull
  public static HomeItemOxygenBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.icon_oxygen;
      ImageView iconOxygen = ViewBindings.findChildViewById(rootView, id);
      if (iconOxygen == null) {
        break missingId;
      }

      id = R.id.ll_oxygen_date;
      LinearLayout llOxygenDate = ViewBindings.findChildViewById(rootView, id);
      if (llOxygenDate == null) {
        break missingId;
      }

      id = R.id.ll_oxygen_index;
      LinearLayout llOxygenIndex = ViewBindings.findChildViewById(rootView, id);
      if (llOxygenIndex == null) {
        break missingId;
      }

      // Taken by cast with id left unchanged, so this view never appears in the error message; a
      // root that is not a RelativeLayout throws ClassCastException here, partway through the
      // lookups.
      RelativeLayout llOxygenItem = (RelativeLayout) rootView;

      // The chart's id keeps its camel-case name, which is also what a missing-view message would
      // show.
      id = R.id.mOxygenLineChar;
      LineChart mOxygenLineChar = ViewBindings.findChildViewById(rootView, id);
      if (mOxygenLineChar == null) {
        break missingId;
      }

      id = R.id.oxygen_time;
      TextView oxygenTime = ViewBindings.findChildViewById(rootView, id);
      if (oxygenTime == null) {
        break missingId;
      }

      id = R.id.oxygen_unit;
      TextView oxygenUnit = ViewBindings.findChildViewById(rootView, id);
      if (oxygenUnit == null) {
        break missingId;
      }

      id = R.id.rl_oxygen;
      RelativeLayout rlOxygen = ViewBindings.findChildViewById(rootView, id);
      if (rlOxygen == null) {
        break missingId;
      }

      id = R.id.tv_oxygen;
      TextView tvOxygen = ViewBindings.findChildViewById(rootView, id);
      if (tvOxygen == null) {
        break missingId;
      }

      id = R.id.tv_oxygen_item;
      TextView tvOxygenItem = ViewBindings.findChildViewById(rootView, id);
      if (tvOxygenItem == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root is passed twice, once as the private
      // root and once as llOxygenItem.
      return new HomeItemOxygenBinding((RelativeLayout) rootView, iconOxygen, llOxygenDate,
          llOxygenIndex, llOxygenItem, mOxygenLineChar, oxygenTime, oxygenUnit, rlOxygen, tvOxygen,
          tvOxygenItem);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
