/*
 * Binds the views of the health_advice_recycle_item layout to typed fields, so callers need not
 * look them up again. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up an icon, two text views and a line view among the root's descendants, in that order,
 * and builds the instance only after all four are found. If any one is missing, bind throws
 * instead of returning a partial binding, so every public field is non-null once an instance
 * exists.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class HealthAdviceRecycleItemBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot; it is a ConstraintLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvItemDes;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final View vLine;

  private HealthAdviceRecycleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvItemDes, @NonNull TextView tvItemName,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvItemDes = tvItemDes;
    this.tvItemName = tvItemName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthAdviceRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; the root is added to parent afterwards only when
   * attachToParent is true, while parent still supplies layout parameters during inflation. A true
   * flag needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static HealthAdviceRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_advice_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if tv_item_des is absent, iv_icon has already been found, id stays at
   * R.id.tv_item_des, tv_item_name and v_line are never searched, and the exception names
   * tv_item_des.
   */
  @NonNull
  public static HealthAdviceRecycleItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_des;
      TextView tvItemDes = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDes == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new HealthAdviceRecycleItemBinding((ConstraintLayout) rootView, ivIcon, tvItemDes,
          tvItemName, vLine);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
