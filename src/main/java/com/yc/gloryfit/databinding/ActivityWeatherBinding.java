/*
 * Binds the activity_weather layout, whose root is a VpSwipeRefreshLayout, exposing typed fields
 * for the title, weather background, temperature, location, update time, the parameter texts
 * (climate, humidity, pm25, uv), a ScrollView and a NoScrollListview. bind resolves sixteen child
 * ids in a fixed order and leaves the labeled block at the first null. That id is then reported in
 * a NullPointerException. The title comes from an included layout, so its field holds a nested
 * TrainingTitleBothSidesBinding rather than a view. The root is exposed twice, as getRoot() and as
 * swipeContainer.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.NoScrollListview;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;

public final class ActivityWeatherBinding implements ViewBinding {
  @NonNull
  private final VpSwipeRefreshLayout rootView;

  @NonNull
  public final NoScrollListview MyListView;

  @NonNull
  public final TextView climate;

  @NonNull
  public final TextView humidity;

  @NonNull
  public final ImageView iconWeatherAddress;

  @NonNull
  public final LinearLayout llWeatherAddress;

  @NonNull
  public final LinearLayout llWeatherParameter;

  @NonNull
  public final LinearLayout llWeatherUpdateTime;

  @NonNull
  public final TextView pm25;

  /**
   * Nested binding for the included title layout; its views are reached through this object's own
   * fields, not through a View.
   */
  @NonNull
  public final TrainingTitleBothSidesBinding rlTitle;

  @NonNull
  public final RelativeLayout rlWeatherBg;

  @NonNull
  public final RelativeLayout rlWeatherTemperature;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final VpSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView uv;

  @NonNull
  public final TextView weatherAddress;

  @NonNull
  public final TextView weatherUpdateTime;

  private ActivityWeatherBinding(@NonNull VpSwipeRefreshLayout rootView,
      @NonNull NoScrollListview MyListView, @NonNull TextView climate, @NonNull TextView humidity,
      @NonNull ImageView iconWeatherAddress, @NonNull LinearLayout llWeatherAddress,
      @NonNull LinearLayout llWeatherParameter, @NonNull LinearLayout llWeatherUpdateTime,
      @NonNull TextView pm25, @NonNull TrainingTitleBothSidesBinding rlTitle,
      @NonNull RelativeLayout rlWeatherBg, @NonNull RelativeLayout rlWeatherTemperature,
      @NonNull ScrollView scrollView, @NonNull VpSwipeRefreshLayout swipeContainer,
      @NonNull TextView temperature, @NonNull TextView uv, @NonNull TextView weatherAddress,
      @NonNull TextView weatherUpdateTime) {
    this.rootView = rootView;
    this.MyListView = MyListView;
    this.climate = climate;
    this.humidity = humidity;
    this.iconWeatherAddress = iconWeatherAddress;
    this.llWeatherAddress = llWeatherAddress;
    this.llWeatherParameter = llWeatherParameter;
    this.llWeatherUpdateTime = llWeatherUpdateTime;
    this.pm25 = pm25;
    this.rlTitle = rlTitle;
    this.rlWeatherBg = rlWeatherBg;
    this.rlWeatherTemperature = rlWeatherTemperature;
    this.scrollView = scrollView;
    this.swipeContainer = swipeContainer;
    this.temperature = temperature;
    this.uv = uv;
    this.weatherAddress = weatherAddress;
    this.weatherUpdateTime = weatherUpdateTime;
  }

  @Override
  @NonNull
  public VpSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place getRoot() on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. A true attachToParent requires a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing child.
    int id;
    missingId: {
      // Lookups go in this order, so with both humidity and uv missing the exception names
      // humidity. Reordering these blocks changes which id is reported, not whether binding fails.
      id = R.id.MyListView;
      NoScrollListview MyListView = ViewBindings.findChildViewById(rootView, id);
      if (MyListView == null) {
        break missingId;
      }

      id = R.id.climate;
      TextView climate = ViewBindings.findChildViewById(rootView, id);
      if (climate == null) {
        break missingId;
      }

      id = R.id.humidity;
      TextView humidity = ViewBindings.findChildViewById(rootView, id);
      if (humidity == null) {
        break missingId;
      }

      id = R.id.icon_weather_address;
      ImageView iconWeatherAddress = ViewBindings.findChildViewById(rootView, id);
      if (iconWeatherAddress == null) {
        break missingId;
      }

      id = R.id.ll_weather_address;
      LinearLayout llWeatherAddress = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherAddress == null) {
        break missingId;
      }

      id = R.id.ll_weather_parameter;
      LinearLayout llWeatherParameter = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherParameter == null) {
        break missingId;
      }

      id = R.id.ll_weather_update_time;
      LinearLayout llWeatherUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherUpdateTime == null) {
        break missingId;
      }

      // The resource id pm2_5 is bound to the field pm25.
      id = R.id.pm2_5;
      TextView pm25 = ViewBindings.findChildViewById(rootView, id);
      if (pm25 == null) {
        break missingId;
      }

      id = R.id.rl_title;
      // Looked up as a plain View because it is only handed on to
      // TrainingTitleBothSidesBinding.bind below.
      View rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown here propagates at once and the
      // later ids are never checked.
      TrainingTitleBothSidesBinding binding_rlTitle = TrainingTitleBothSidesBinding.bind(rlTitle);

      id = R.id.rl_weather_bg;
      RelativeLayout rlWeatherBg = ViewBindings.findChildViewById(rootView, id);
      if (rlWeatherBg == null) {
        break missingId;
      }

      id = R.id.rl_weather_temperature;
      RelativeLayout rlWeatherTemperature = ViewBindings.findChildViewById(rootView, id);
      if (rlWeatherTemperature == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // No lookup is needed here, because the swipe container is the root itself. The cast sits
      // among the lookups but cannot change which id is reported. A root of another type fails
      // here with ClassCastException after the earlier lookups have passed.
      VpSwipeRefreshLayout swipeContainer = (VpSwipeRefreshLayout) rootView;

      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.uv;
      TextView uv = ViewBindings.findChildViewById(rootView, id);
      if (uv == null) {
        break missingId;
      }

      id = R.id.weather_address;
      TextView weatherAddress = ViewBindings.findChildViewById(rootView, id);
      if (weatherAddress == null) {
        break missingId;
      }

      id = R.id.weather_update_time;
      TextView weatherUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (weatherUpdateTime == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside swipeContainer, so both constructor arguments
      // are the same object.
      return new ActivityWeatherBinding((VpSwipeRefreshLayout) rootView, MyListView, climate,
          humidity, iconWeatherAddress, llWeatherAddress, llWeatherParameter, llWeatherUpdateTime,
          pm25, binding_rlTitle, rlWeatherBg, rlWeatherTemperature, scrollView, swipeContainer,
          temperature, uv, weatherAddress, weatherUpdateTime);
    }
    // id holds the last id assigned before the break. For example, a layout without
    // weather_update_time passes every earlier check and yields a message ending in
    // id/weather_update_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
