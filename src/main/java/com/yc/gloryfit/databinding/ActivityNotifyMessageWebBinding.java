/*
 * Maps R.layout.activity_notify_message_web onto typed fields. inflate expands the layout, bind
 * looks up seven child views, including a WebViewScroll and a ProgressBar, and the private
 * constructor stores them. The root, which must be a LinearLayout, fills two slots: rootView
 * behind getRoot and the public llRoot. A missing id makes bind throw a NullPointerException
 * naming it instead of returning a binding.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.WebViewScroll;

public final class ActivityNotifyMessageWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivContent;

  /**
   * Same object as rootView, exposed as a public field, whereas rootView is reachable only through
   * getRoot().
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitleTop;

  @NonNull
  public final WebViewScroll webview;

  @NonNull
  public final ProgressBar webviewProgressBar;

  /**
   * Arguments are stored unchecked. back and ivContent share a type, as do tvContent and
   * tvTitleTop, so the order must match the call in bind.
   */
  private ActivityNotifyMessageWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView ivContent, @NonNull LinearLayout llRoot, @NonNull RelativeLayout title,
      @NonNull TextView tvContent, @NonNull TextView tvTitleTop, @NonNull WebViewScroll webview,
      @NonNull ProgressBar webviewProgressBar) {
    this.rootView = rootView;
    this.back = back;
    this.ivContent = ivContent;
    this.llRoot = llRoot;
    this.title = title;
    this.tvContent = tvContent;
    this.tvTitleTop = tvTitleTop;
    this.webview = webview;
    this.webviewProgressBar = webviewProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifyMessageWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyMessageWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new root as the return value. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_notify_message_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifyMessageWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      // Set by cast rather than lookup, because findChildViewById searches only descendants and
      // cannot return the root. If the root is not a LinearLayout, ClassCastException is thrown
      // here, before title and the later ids are searched.
      LinearLayout llRoot = (LinearLayout) rootView;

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

      id = R.id.tvTitleTop;
      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      id = R.id.webview;
      WebViewScroll webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // This id mixes snake_case and camelCase (webview_progressBar), and the lookup needs that
      // exact spelling in the layout.
      id = R.id.webview_progressBar;
      ProgressBar webviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      return new ActivityNotifyMessageWebBinding((LinearLayout) rootView, back, ivContent, llRoot,
          title, tvContent, tvTitleTop, webview, webviewProgressBar);
    }
    // Example: a layout without webview breaks with id = R.id.webview, so the message names
    // webview and webview_progressBar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
