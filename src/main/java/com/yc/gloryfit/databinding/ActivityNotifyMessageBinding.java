/*
 * Maps R.layout.activity_notify_message onto typed fields. inflate expands the layout, bind finds
 * seven views under the root in a fixed order, and the private constructor stores them with the
 * root, which must be a LinearLayout. The first id not found stops the search and becomes the
 * resource name in a thrown NullPointerException, so no binding is returned with a view missing.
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

import com.yc.gloryfit.R;

public final class ActivityNotifyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTop;

  /**
   * Private and unchecked. Four TextView parameters come in a row (tvContent, tvTime, tvTitle,
   * tvTitleTop), so their order here must match the call in bind or views land in the wrong
   * fields.
   */
  private ActivityNotifyMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView ivContent, @NonNull RelativeLayout title, @NonNull TextView tvContent,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.back = back;
    this.ivContent = ivContent;
    this.title = title;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleTop = tvTitleTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_notify_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifyMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // ivContent and, later, tvTitleTop are looked up under camelCase ids while the rest use
      // snake_case. Each lookup uses its id exactly as written, so the layout must define those
      // exact names.
      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleTop;
      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast of rootView throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityNotifyMessageBinding((LinearLayout) rootView, back, ivContent, title,
          tvContent, tvTime, tvTitle, tvTitleTop);
    }
    // Example: a layout lacking tv_time breaks with id = R.id.tv_time, so the message names
    // tv_time and tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
