/*
 * Binds the views of the health_report_recycle_item layout, whose root is a RelativeLayout, to
 * typed fields. Both inflate overloads build the tree and pass its root to bind. bind finds an
 * icon, a name text, a value text and a line view among the root's descendants, in that order. It
 * builds the binding only when all four are found and otherwise throws, so every public field is
 * non-null.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class HealthReportRecycleItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a RelativeLayout, because it casts the root
   * to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemValue;

  @NonNull
  public final View vLine;

  private HealthReportRecycleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvItemName, @NonNull TextView tvItemValue,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvItemName = tvItemName;
    this.tvItemValue = tvItemValue;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthReportRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached, and parent.addView runs only when attachToParent is true, so
   * parent may be null only when that flag is false.
   */
  @NonNull
  public static HealthReportRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_report_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if iv_icon and tv_item_name are found but tv_item_value is missing, id stays at
   * R.id.tv_item_value, v_line is skipped, and the exception names tv_item_value.
   */
  @NonNull
  public static HealthReportRecycleItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_value;
      TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvItemValue == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Only reached when all four lookups succeed; the cast fails for any other type of root.
      return new HealthReportRecycleItemBinding((RelativeLayout) rootView, ivIcon, tvItemName,
          tvItemValue, vLine);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
