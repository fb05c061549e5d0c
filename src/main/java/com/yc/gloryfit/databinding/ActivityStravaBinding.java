/*
 * Ties the activity_strava layout to seven typed view fields plus its RelativeLayout root. Either
 * inflate overload builds the tree from that layout and passes the root to bind, and bind can also
 * be called on a root obtained some other way. bind resolves the children in a fixed order. It
 * returns a new instance only when all seven are found, and otherwise throws, naming the first one
 * it could not find.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityStravaBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to RelativeLayout. getRoot returns it
   * with that type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is set once in the constructor. Because bind checks each lookup, none
   * of them is null in an instance obtained from bind.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView iconStravaFit;

  @NonNull
  public final RelativeLayout rlBindStravaFit;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView settingsRight;

  @NonNull
  public final TextView stravaFitBindStatus;

  @NonNull
  public final Button unbundledStravaFit;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityStravaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView iconStravaFit, @NonNull RelativeLayout rlBindStravaFit,
      @NonNull RelativeLayout rlTitle, @NonNull ImageView settingsRight,
      @NonNull TextView stravaFitBindStatus, @NonNull Button unbundledStravaFit) {
    this.rootView = rootView;
    this.back = back;
    this.iconStravaFit = iconStravaFit;
    this.rlBindStravaFit = rlBindStravaFit;
    this.rlTitle = rlTitle;
    this.settingsRight = settingsRight;
    this.stravaFitBindStatus = stravaFitBindStatus;
    this.unbundledStravaFit = unbundledStravaFit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStravaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStravaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to inflate. When it is true, the view is added by hand
    // below, so root still refers to the layout's top view when it reaches bind.
    View root = inflater.inflate(R.layout.activity_strava, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStravaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup jumps past the return to the throw below, with id still
    // holding the ID that failed. For example, if settings_right and unbundled_strava_fit were
    // both missing, the message would name settings_right, because it is checked first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.icon_strava_fit;
      ImageView iconStravaFit = ViewBindings.findChildViewById(rootView, id);
      if (iconStravaFit == null) {
        break missingId;
      }

      id = R.id.rl_bind_strava_fit;
      RelativeLayout rlBindStravaFit = ViewBindings.findChildViewById(rootView, id);
      if (rlBindStravaFit == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.settings_right;
      ImageView settingsRight = ViewBindings.findChildViewById(rootView, id);
      if (settingsRight == null) {
        break missingId;
      }

      id = R.id.strava_fit_bind_status;
      TextView stravaFitBindStatus = ViewBindings.findChildViewById(rootView, id);
      if (stravaFitBindStatus == null) {
        break missingId;
      }

      id = R.id.unbundled_strava_fit;
      Button unbundledStravaFit = ViewBindings.findChildViewById(rootView, id);
      if (unbundledStravaFit == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout; any other type raises
      // ClassCastException here instead of the missing-view exception.
      return new ActivityStravaBinding((RelativeLayout) rootView, back, iconStravaFit,
          rlBindStravaFit, rlTitle, settingsRight, stravaFitBindStatus, unbundledStravaFit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
