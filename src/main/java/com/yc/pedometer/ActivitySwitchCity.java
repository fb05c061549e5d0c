/*
 * Each edit of the search field records the trimmed text as latest and queues a lookup on the
 * single background thread. The lookup skips the geocoder when the text is empty, no geocoder is
 * present, or newer text has arrived, then posts its result to the UI thread. There the result is
 * dropped unless its name is still latest. Otherwise it replaces found and the adapter together,
 * so a tapped list position indexes found directly when the item is passed to select.
 */
package com.yc.pedometer;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.yc.gloryfit.databinding.ActivitySwitchCityBinding;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.utils.GPSUtils;
import com.yc.pedometer.weather.CityInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks the weather's city by name: the places the platform geocoder finds for the typed name;
 * the chosen one goes back to WeatherActivity as CityInfo JSON (result 10, select_city_info_key).
 */
public class ActivitySwitchCity extends BaseDrawsActivity {
    /**
     * Result code the caller checks to know a city was chosen; leaving by back keeps the
     * platform's default cancelled result.
     */
    private static final int RESULT_CITY_SELECTED = 10;
    private ActivitySwitchCityBinding binding;
    private final List<Address> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    // The geocoder blocks on the network, so lookups run here; only the latest typed name's result is shown.
    private final ExecutorService lookups = Executors.newSingleThreadExecutor();
    /**
     * Written on the UI thread and read on the lookup thread, hence volatile. It is compared with
     * equals so that a lookup overtaken by newer text can tell.
     */
    private volatile String latest = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySwitchCityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.searchResult.setAdapter(adapter);
        binding.searchResult.setOnItemClickListener((parent, view, position, id) -> select(found.get(position)));
        binding.sh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String name) {
        latest = name;
        lookups.execute(() -> {
            List<Address> looked = new ArrayList<>();
            // Example: typing "Par" then "Pari" queues two lookups. If the first one starts after
            // the second edit, latest is already "Pari", so it skips the network call, and its
            // empty result is dropped again on the UI thread.
            if (!name.isEmpty() && Geocoder.isPresent() && name.equals(latest)) {
                try {
                    // Asks for at most 10 matches; a null answer counts as none, and an
                    // IOException is logged and also gives none.
                    List<Address> addresses = new Geocoder(this).getFromLocationName(name, 10);
                    if (addresses != null) looked.addAll(addresses);
                } catch (IOException e) {
                    LogWeather.e("ActivitySwitchCity", "geocode " + name + " failed: " + e.getMessage());
                }
            }
            runOnUiThread(() -> {
                if (!name.equals(latest)) return;
                found.clear();
                adapter.clear();
                found.addAll(looked);
                for (Address address : found) {
                    // Shows the locality with its admin area when the locality is known, otherwise
                    // the feature name.
                    adapter.add(address.getLocality() != null ? address.getLocality() + ", " + address.getAdminArea() : address.getFeatureName());
                }
                // The no-result hint appears only for a non-empty name with no matches, so
                // clearing the field shows an empty list without the hint.
                binding.tvNoresult.setVisibility(found.isEmpty() && !name.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    private void select(Address address) {
        CityInfo cityInfo = GPSUtils.getInstance().getCityInfoFromAddress(address);
        Intent data = new Intent();
        data.putExtra("select_city_info_key", new Gson().toJson(cityInfo));
        setResult(RESULT_CITY_SELECTED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops queued lookups so that none start once the screen is being destroyed.
        lookups.shutdownNow();
        super.onDestroy();
    }
}
