/*
 * Binds the activity_switch_city layout under a RelativeLayout root. It exposes a
 * SwitchCityLetterListView, two ListViews, an EditText, a TextView, an ImageView and a
 * RelativeLayout. inflate creates the tree from the layout and delegates to bind. bind finds each
 * child by ID in a fixed order and either builds the instance or throws with the absent ID's name.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.weather.SwitchCityLetterListView;

public final class ActivitySwitchCityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is declared with the custom SwitchCityLetterListView type. The view with ID
   * MyLetterListView01 must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final SwitchCityLetterListView MyLetterListView01;

  @NonNull
  public final ImageView back;

  /**
   * listView and searchResult are two distinct ListViews, found under the IDs list_view and
   * search_result respectively.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ListView searchResult;

  @NonNull
  public final EditText sh;

  @NonNull
  public final TextView tvNoresult;

  private ActivitySwitchCityBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCityLetterListView MyLetterListView01, @NonNull ImageView back,
      @NonNull ListView listView, @NonNull RelativeLayout rlTitle, @NonNull ListView searchResult,
      @NonNull EditText sh, @NonNull TextView tvNoresult) {
    this.rootView = rootView;
    this.MyLetterListView01 = MyLetterListView01;
    this.back = back;
    this.listView = listView;
    this.rlTitle = rlTitle;
    this.searchResult = searchResult;
    this.sh = sh;
    this.tvNoresult = tvNoresult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_switch_city, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchCityBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out with id set to that lookup's ID. If every
    // lookup succeeds, the return inside the block means the code after it never runs.
    missingId: {
      id = R.id.MyLetterListView01;
      // findChildViewById is generic, so its result type comes from this assignment. A view of
      // another class under this ID raises ClassCastException here rather than the
      // NullPointerException below.
      SwitchCityLetterListView MyLetterListView01 = ViewBindings.findChildViewById(rootView, id);
      if (MyLetterListView01 == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.search_result;
      ListView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.sh;
      EditText sh = ViewBindings.findChildViewById(rootView, id);
      if (sh == null) {
        break missingId;
      }

      id = R.id.tv_noresult;
      TextView tvNoresult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoresult == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout to match rootView and the return type of getRoot.
      return new ActivitySwitchCityBinding((RelativeLayout) rootView, MyLetterListView01, back,
          listView, rlTitle, searchResult, sh, tvNoresult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with a resource name. For example, when only tv_noresult is
    // absent, every earlier lookup succeeds and the message ends with the name for
    // R.id.tv_noresult.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
