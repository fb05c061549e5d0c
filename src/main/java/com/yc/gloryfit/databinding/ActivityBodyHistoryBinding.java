/*
 * Binds the activity_body_history layout, whose root is a RelativeLayout, to four required
 * children. These are a ListView, a LinearLayout, a toolbar wrapped as
 * BodyFatSingleToolbarBinding, and rl_top. The inflate overloads delegate to bind, which checks
 * the ids in order. It returns a complete binding or throws a NullPointerException naming the
 * first missing id.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class ActivityBodyHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView MyListView;

  @NonNull
  public final LinearLayout historyNoData;

  /**
   * Holds the binding built over the view with id rl_title, not that view itself.
   */
  @NonNull
  public final BodyFatSingleToolbarBinding rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  private ActivityBodyHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView MyListView, @NonNull LinearLayout historyNoData,
      @NonNull BodyFatSingleToolbarBinding rlTitle, @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.MyListView = MyListView;
    this.historyNoData = historyNoData;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root; parent, when given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_body_history, parent, false);
    // parent must be non-null here, since addView is called on it when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set to it. For example, if MyListView is found but
    // history_no_data is not, the message names history_no_data.
    missingId: {
      id = R.id.MyListView;
      ListView MyListView = ViewBindings.findChildViewById(rootView, id);
      if (MyListView == null) {
        break missingId;
      }

      id = R.id.history_no_data;
      LinearLayout historyNoData = ViewBindings.findChildViewById(rootView, id);
      if (historyNoData == null) {
        break missingId;
      }

      id = R.id.rl_title;
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      // Wrapping happens as soon as rl_title is found. An exception from this bind leaves the
      // method directly, not through missingId.
      BodyFatSingleToolbarBinding binding_rlTitle = BodyFatSingleToolbarBinding.bind(rlTitle);

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, or the cast throws ClassCastException.
      return new ActivityBodyHistoryBinding((RelativeLayout) rootView, MyListView, historyNoData,
          binding_rlTitle, rlTop);
    }
    // getResourceName turns the failed id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
