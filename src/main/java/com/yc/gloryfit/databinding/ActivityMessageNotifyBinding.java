/*
 * Maps R.layout.activity_message_notify onto typed fields. inflate expands the layout, bind finds
 * the back, rv_message_list and title views under the root, and the private constructor stores
 * them with the root, which must be a LinearLayout. A missing view makes bind throw a
 * NullPointerException naming its id instead of returning a binding.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityMessageNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final RelativeLayout title;

  private ActivityMessageNotifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView rvMessageList, @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.rvMessageList = rvMessageList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.activity_message_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageNotifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first absent id, which the break leaves in id; later ids are then not
      // searched at all.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rv_message_list;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three views were found. The unchecked cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityMessageNotifyBinding((LinearLayout) rootView, back, rvMessageList, title);
    }
    // Example: a layout without rv_message_list yields a message naming rv_message_list, and title
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
