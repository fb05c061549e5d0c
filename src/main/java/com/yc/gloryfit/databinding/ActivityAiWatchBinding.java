/*
 * Binds the views of the activity_ai_watch layout to typed fields. inflate builds the layout
 * without attaching it during inflation, adds it to parent itself when asked, and passes it to
 * bind. bind looks up each required child by ID in a fixed order and builds the binding only when
 * all six are found; otherwise it throws with the first missing ID.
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

public final class ActivityAiWatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView iconAiWatchRecord;

  @NonNull
  public final ImageView ivAiWatchAlert;

  @NonNull
  public final RelativeLayout rlNoHistory;

  @NonNull
  public final RecyclerView rvAiStyle;

  @NonNull
  public final RecyclerView rvHistoryRecord;

  private ActivityAiWatchBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView iconAiWatchRecord, @NonNull ImageView ivAiWatchAlert,
      @NonNull RelativeLayout rlNoHistory, @NonNull RecyclerView rvAiStyle,
      @NonNull RecyclerView rvHistoryRecord) {
    this.rootView = rootView;
    this.back = back;
    this.iconAiWatchRecord = iconAiWatchRecord;
    this.ivAiWatchAlert = ivAiWatchAlert;
    this.rlNoHistory = rlNoHistory;
    this.rvAiStyle = rvAiStyle;
    this.rvHistoryRecord = rvHistoryRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent rather than the layout root, so the
    // root is added by hand below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_ai_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiWatchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block while id still holds the missing view's
    // ID, so the code after the block can name it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.icon_ai_watch_record;
      ImageView iconAiWatchRecord = ViewBindings.findChildViewById(rootView, id);
      if (iconAiWatchRecord == null) {
        break missingId;
      }

      id = R.id.iv_ai_watch_alert;
      ImageView ivAiWatchAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivAiWatchAlert == null) {
        break missingId;
      }

      id = R.id.rlNoHistory;
      RelativeLayout rlNoHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlNoHistory == null) {
        break missingId;
      }

      id = R.id.rvAiStyle;
      RecyclerView rvAiStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvAiStyle == null) {
        break missingId;
      }

      id = R.id.rvHistoryRecord;
      RecyclerView rvHistoryRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryRecord == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityAiWatchBinding((LinearLayout) rootView, back, iconAiWatchRecord,
          ivAiWatchAlert, rlNoHistory, rvAiStyle, rvHistoryRecord);
    }
    // getResourceName turns the ID into a package:type/entry name for the message, so the error
    // names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
