/*
 * Inflates or wraps the watch-face market layout and exposes its single ListView as a typed field.
 * Both inflate overloads pass the layout root to bind, which succeeds only when the ListView
 * exists beneath that root and the root is a LinearLayout.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class FragmentWatchFaceMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView xxListView;

  private FragmentWatchFaceMarketBinding(@NonNull LinearLayout rootView,
      @NonNull ListView xxListView) {
    this.rootView = rootView;
    this.xxListView = xxListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchFaceMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchFaceMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that root is the layout's own top view; when requested,
    // it is attached to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_watch_face_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchFaceMarketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a failure here always reports xxListView in the
      // exception.
      id = R.id.xxListView;
      ListView xxListView = ViewBindings.findChildViewById(rootView, id);
      if (xxListView == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a LinearLayout fails
      // here with a ClassCastException.
      return new FragmentWatchFaceMarketBinding((LinearLayout) rootView, xxListView);
    }
    // Reached only through the break, with id still set to the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
