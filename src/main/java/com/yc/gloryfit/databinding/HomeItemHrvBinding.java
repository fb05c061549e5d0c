/*
 * Binds the home_item_hrv layout, which contains a line chart from the charting library, to typed
 * fields. Both inflate overloads build the tree and pass its root to bind. bind searches the
 * root's descendants for eight views, among them the chart, two LinearLayouts, an inner
 * RelativeLayout and three text views, in field order. llHrvItem is not searched for, because it
 * is the root itself. The binding is built only when all eight searches succeed; otherwise bind
 * throws with the name of the first missing id, so no public field is ever null.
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

public final class HomeItemHrvBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; llHrvItem refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hrvTime;

  @NonNull
  public final ImageView imgHrv;

  @NonNull
  public final LinearLayout llHrvDate;

  @NonNull
  public final LinearLayout llHrvIndex;

  /**
   * Same object as rootView: bind assigns it by cast rather than by a child lookup.
   */
  @NonNull
  public final RelativeLayout llHrvItem;

  @NonNull
  public final LineChart mHrvLineChar;

  @NonNull
  public final RelativeLayout rlHrv;

  @NonNull
  public final TextView tvHrvItem;

  @NonNull
  public final TextView tvHrvTitle;

  private HomeItemHrvBinding(@NonNull RelativeLayout rootView, @NonNull TextView hrvTime,
      @NonNull ImageView imgHrv, @NonNull LinearLayout llHrvDate, @NonNull LinearLayout llHrvIndex,
      @NonNull RelativeLayout llHrvItem, @NonNull LineChart mHrvLineChar,
      @NonNull RelativeLayout rlHrv, @NonNull TextView tvHrvItem, @NonNull TextView tvHrvTitle) {
    this.rootView = rootView;
    this.hrvTime = hrvTime;
    this.imgHrv = imgHrv;
    this.llHrvDate = llHrvDate;
    this.llHrvIndex = llHrvIndex;
    this.llHrvItem = llHrvItem;
    this.mHrvLineChar = mHrvLineChar;
    this.rlHrv = rlHrv;
    this.tvHrvItem = tvHrvItem;
    this.tvHrvTitle = tvHrvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemHrvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; the root is added to parent only when attachToParent is
   * true, while parent still supplies layout parameters during inflation. Attaching with a null
   * parent fails at addView.
   */
  @NonNull
  public static HomeItemHrvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_hrv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first missing view. For example, if hrv_time, img_hrv and ll_hrv_date are
   * found but ll_hrv_index is not, id stays at R.id.ll_hrv_index, the chart and the remaining
   * views are never searched, and the error names ll_hrv_index.
   */
  @NonNull
  public static HomeItemHrvBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.hrv_time;
      TextView hrvTime = ViewBindings.findChildViewById(rootView, id);
      if (hrvTime == null) {
        break missingId;
      }

      id = R.id.img_hrv;
      ImageView imgHrv = ViewBindings.findChildViewById(rootView, id);
      if (imgHrv == null) {
        break missingId;
      }

      id = R.id.ll_hrv_date;
      LinearLayout llHrvDate = ViewBindings.findChildViewById(rootView, id);
      if (llHrvDate == null) {
        break missingId;
      }

      id = R.id.ll_hrv_index;
      LinearLayout llHrvIndex = ViewBindings.findChildViewById(rootView, id);
      if (llHrvIndex == null) {
        break missingId;
      }

      // The root is cast without changing id, so the error message cannot name this view; a root
      // that is not a RelativeLayout throws ClassCastException here, before the chart is searched
      // for.
      RelativeLayout llHrvItem = (RelativeLayout) rootView;

      // The chart id keeps the view's own camel-case name, so its resource name appears exactly as
      // written if it is reported as missing.
      id = R.id.mHrvLineChar;
      LineChart mHrvLineChar = ViewBindings.findChildViewById(rootView, id);
      if (mHrvLineChar == null) {
        break missingId;
      }

      id = R.id.rl_hrv;
      RelativeLayout rlHrv = ViewBindings.findChildViewById(rootView, id);
      if (rlHrv == null) {
        break missingId;
      }

      id = R.id.tv_hrv_item;
      TextView tvHrvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvHrvItem == null) {
        break missingId;
      }

      id = R.id.tv_hrv_title;
      TextView tvHrvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHrvTitle == null) {
        break missingId;
      }

      // rootView and llHrvItem are passed as the same object, filling both the private root field
      // and the public item field.
      return new HomeItemHrvBinding((RelativeLayout) rootView, hrvTime, imgHrv, llHrvDate,
          llHrvIndex, llHrvItem, mHrvLineChar, rlHrv, tvHrvItem, tvHrvTitle);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
