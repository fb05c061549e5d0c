/*
 * The home tab fragment, kept as a static lazy singleton. onCreateView builds the card list from
 * the home-item JSON saved in SPUtil and wires the header buttons. The cards are reread from that
 * JSON on pull-to-refresh, on a RESULT_OK return from HomeItemManageActivity, and whenever
 * setItemVisible is called from outside. updateConnectStatus combines the bound and connected
 * flags from SPUtil with GlobalVariable.CONNECTION_STATUS. It does nothing while binding is null,
 * that is, before onCreateView or after onDestroyView.
 */
package com.yc.pedometer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.FragmentHomepageBinding;
import com.yc.pedometer.HomeItemManageActivity;
import com.yc.pedometer.ScanConnectHelp;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.ui.activity.home.ChatGPTActivity;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.List;

/**
 * Home tab: today's cards of the measurements chosen in HomeItemManageActivity, and a row that
 * tells when the bound watch is not connected.
 */
public class FragmentHomePage extends Fragment implements View.OnClickListener {
    private static final int HOME_ITEM_MANAGE_REQUEST = 100;
    /**
     * Kept static so other classes reach this page through getInstance. It is not cleared when the
     * view is destroyed.
     */
    private static FragmentHomePage instance;
    private FragmentHomepageBinding binding;
    private FragmentHomeItemAdapter mAdapter;

    /**
     * Creates the fragment on the first call and returns that same object afterwards, so its
     * binding and adapter belong to whichever view it last created.
     */
    public static FragmentHomePage getInstance() {
        if (instance == null) {
            instance = new FragmentHomePage();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomepageBinding.inflate(inflater, container, false);
        mAdapter = new FragmentHomeItemAdapter(getActivity(), getItemList());
        mAdapter.notifyData(getItemList()); // only the cards left ticked in HomeItemManageActivity
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.mRecyclerView.setAdapter(mAdapter);
        // Pulling down hands the saved card choice to the adapter again and stops the spinner at
        // once, without waiting on anything.
        binding.swipeContainer.setOnRefreshListener(() -> {
            mAdapter.notifyData(getItemList());
            binding.swipeContainer.setRefreshing(false);
        });
        binding.homeIconSwitch.setOnClickListener(this);
        binding.ivChatGpt.setOnClickListener(this);
        binding.rlConnectHelp.setOnClickListener(this);
        binding.ivRefresh.setOnClickListener(this);
        // Called last so that the status row matches the view just built, since binding is set by
        // now.
        updateConnectStatus();
        return binding.getRoot();
    }

    private List<HomeItemInfo> getItemList() {
        return HomeItemManageUtil.getInstance().stringToJson(SPUtil.getInstance().getHomeItemManageJson());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_icon_switch:
                // Started for a result so that the return can redraw the cards in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), HomeItemManageActivity.class), HOME_ITEM_MANAGE_REQUEST);
                break;
            case R.id.ivChatGpt:
                startActivity(new Intent(getActivity(), ChatGPTActivity.class));
                break;
            case R.id.iv_refresh:
                // MainActivity reconnects the bound watch on this action
                getActivity().sendBroadcast(new Intent("ble_scan_action_gloryfit"));
                break;
            case R.id.rl_connect_help:
                startActivity(new Intent(getActivity(), ScanConnectHelp.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out with any other result code leaves the cards as they were.
        if (requestCode == HOME_ITEM_MANAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            setItemVisible();
        }
    }

    /**
     * Shows the cards again after the chosen set or the watch changed.
     */
    public void setItemVisible() {
        // mAdapter is null until the first onCreateView, so earlier calls do nothing. After
        // onDestroyView it still points at the last view's adapter.
        if (mAdapter != null) {
            mAdapter.notifyData(getItemList());
        }
    }

    /**
     * The status row shows only while a bound watch is not connected.
     */
    public void updateConnectStatus() {
        // Returns without touching any view when binding is null, before onCreateView or after
        // onDestroyView.
        if (binding == null) return;
        // The watch counts as bound only when the stored bind status equals 1. For any other value
        // the row is hidden, whatever the connection state.
        boolean bound = SPUtil.getInstance().getBindDeviceStatus() == 1;
        boolean connected = SPUtil.getInstance().getBleConnectStatus();
        LogHome.i("updateConnectStatus bound=" + bound + ",connected=" + connected);
        if (bound && !connected) {
            binding.rlConnectHelp.setVisibility(View.VISIBLE);
            // The text is YC_Dolen_connecting while GlobalVariable.CONNECTION_STATUS is 1, and
            // disconnect for any other value.
            binding.tvRefreshConnectStatus.setText(StringUtil.getInstance().getStringResources(
                    GlobalVariable.CONNECTION_STATUS == 1 ? R.string.YC_Dolen_connecting : R.string.disconnect));
        } else {
            binding.rlConnectHelp.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the three values; nothing on this page is updated from them.
     */
    public void updateSteps(int steps, int calories, int distance) {
        LogHome.i("updateSteps steps=" + steps + ",calories=" + calories + ",distance=" + distance);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so this static singleton does not hold the destroyed view, and so
        // updateConnectStatus stops touching it.
        binding = null;
    }
}
