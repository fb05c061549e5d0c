/*
 * Binds the activity_strava_authentication layout to typed fields for its back ImageView, login
 * WebView, title RelativeLayout and progress bar. Both inflate overloads build the view tree from
 * that layout and pass its top view to bind. bind looks up each child by ID and either wraps them
 * with the root in a new instance or throws when one is absent. Callers then read the public
 * fields and get the top view from getRoot.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityStravaAuthenticationBinding implements ViewBinding {
  /**
   * The top of the bound tree, held privately and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final WebView loginWebview;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ProgressBar webviewProgressBar;

  private ActivityStravaAuthenticationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull WebView loginWebview, @NonNull RelativeLayout rlTitle,
      @NonNull ProgressBar webviewProgressBar) {
    this.rootView = rootView;
    this.back = back;
    this.loginWebview = loginWebview;
    this.rlTitle = rlTitle;
    this.webviewProgressBar = webviewProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStravaAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStravaAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that parent can supply layout parameters
    // without receiving the view yet. The add is done on the next line instead, which keeps root
    // pointing at the layout's own top view for bind. Passing attachToParent as true with a null
    // parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_strava_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStravaAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. A break therefore leaves id naming the
    // first missing view, checked in the order back, login_webview, rl_title, webview_progressBar.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.login_webview;
      WebView loginWebview = ViewBindings.findChildViewById(rootView, id);
      if (loginWebview == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.webview_progressBar;
      ProgressBar webviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      return new ActivityStravaAuthenticationBinding((RelativeLayout) rootView, back, loginWebview,
          rlTitle, webviewProgressBar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name so
    // the exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
