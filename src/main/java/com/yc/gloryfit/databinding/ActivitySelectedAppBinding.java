/*
 * Binds the activity_selected_app layout, whose root is a RelativeLayout, to five typed child
 * views. inflate builds the tree and passes the root to bind. bind looks up back, ll_tittle,
 * mListView, rl_top and select_btn in order and reports the first missing one by resource name.
 * When all five are found, it builds the instance through the private constructor, and getRoot
 * then returns the RelativeLayout root.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivitySelectedAppBinding implements ViewBinding {
  /**
   * Unlike bindings rooted at a LinearLayout, bind casts the root to RelativeLayout, so the
   * layout's top element must be a RelativeLayout or a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout llTittle;

  /**
   * Exposed as the ListView itself. Adapters and item listeners are attached by the caller; none
   * are set here.
   */
  @NonNull
  public final ListView mListView;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final Button selectBtn;

  private ActivitySelectedAppBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout llTittle, @NonNull ListView mListView, @NonNull RelativeLayout rlTop,
      @NonNull Button selectBtn) {
    this.rootView = rootView;
    this.back = back;
    this.llTittle = llTittle;
    this.mListView = mListView;
    this.rlTop = rlTop;
    this.selectBtn = selectBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches only through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_selected_app, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectedAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ll_tittle;
      RelativeLayout llTittle = ViewBindings.findChildViewById(rootView, id);
      if (llTittle == null) {
        break missingId;
      }

      id = R.id.mListView;
      ListView mListView = ViewBindings.findChildViewById(rootView, id);
      if (mListView == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The last lookup, so a missing select_btn is reported only when the four earlier ids were
      // all found.
      id = R.id.select_btn;
      Button selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivitySelectedAppBinding((RelativeLayout) rootView, back, llTittle, mListView,
          rlTop, selectBtn);
    }
    // getResourceName yields the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
