/*
 * Shows a flat list of BleDevices rows, each with a display name, MAC text and a signal-strength
 * icon. setSortDevice swaps in the caller's list and sets a one-shot sort flag. The next getView
 * call sorts the list, highest rssi first, and clears the flag. The name shown depends on whether
 * the device has a name and an address and is marked custom. Each time a custom device's row is
 * drawn, its name status is also stored through SPUtil.
 */
package com.yc.pedometer.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

public class LeDeviceListAdapter extends BaseAdapter {

    private ArrayList<BleDevices> mLeDevices;
    private LayoutInflater mInflator;
    private boolean isSortDevice = false;
    private Context mContext ;

    public LeDeviceListAdapter(Context context) {
        mContext = context;
        mLeDevices = new ArrayList<BleDevices>();
        mInflator = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public BleDevices getDevice(int position) {
        return mLeDevices.get(position);
    }

    /**
     * Does not call notifyDataSetChanged, so the view is not told about the clear.
     */
    public void clear() {
        mLeDevices.clear();
    }

    public void setSortDevice(boolean sort , ArrayList<BleDevices> list){
        isSortDevice = sort;
        // The caller's list is held by reference, so the sort here reorders that same list object.
        mLeDevices = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflator.inflate(R.layout.listitem_device, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.device_mac = (TextView) view.findViewById(R.id.device_mac);
            viewHolder.device_rssi_signal = (ImageView) view.findViewById(R.id.device_rssi_signal);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The sort runs before the item at i is read, so the first row drawn after setSortDevice
        // already sees the sorted order. Clearing the flag keeps later rows from sorting again.
        if(isSortDevice){
            Collections.sort(mLeDevices);
            isSortDevice = false;
        }

        BleDevices bleDevices = mLeDevices.get(i);
        String deviceName = bleDevices.getName();
        String address = bleDevices.getAddress();
        // abs turns, for example, rssi -60 into 60 for the icon thresholds.
        int rssi = Math.abs(bleDevices.getRssi());

        // With a name and an address, custom devices show their own name and others show the app
        // name. With a name but no address, the name is shown. With no name, the app name is
        // shown.
        if (deviceName != null && deviceName.length() > 0) {
            if(address!=null && address.length()>0){
                if(bleDevices.isCustom()){
                    SPUtil.getInstance().setCustomDeviceNameStatus(true,address);
                    viewHolder.deviceName.setText(deviceName);
                }else {
                    String app = StringUtil.getInstance().getStringResources(R.string.app_name);
                    viewHolder.deviceName.setText(app);
                }
            }else {
                viewHolder.deviceName.setText(deviceName);
            }
        } else {
            viewHolder.deviceName.setText(R.string.app_name);
        }

        // A null address shows as "MAC: null".
        viewHolder.device_mac.setText("MAC: " + address);
        viewHolder.device_rssi_signal.setImageResource(updateRssiSignal(rssi));

        return view;
    }

    private String updateRssi(int rssi) {
        if (rssi < 1) {
            return "";
        } else {
            return "-" + rssi;
        }
    }

    /**
     * Expects a magnitude, so larger values mean a weaker signal; for example, 60 is above 53 and
     * at most 65, so it gets signal3.
     */
    private int updateRssiSignal(int rssi) {
        if (rssi <= 41) {//0 -- -41
            return R.drawable.signal5;
        } else if (rssi <= 53) {//-42 -- -53
            return R.drawable.signal4;
        } else if (rssi <= 65) {//-54 -- -65
            return R.drawable.signal3;
        } else if (rssi <= 76) {//-66 -- -76
            return R.drawable.signal2;
        } else if (rssi <= 90) {//-77 -- -90
            return R.drawable.signal1;
        } else {//-91 and below
            return R.drawable.signal0;
        }
    }


    private class ViewHolder {
        TextView deviceName;
        TextView device_mac;
        ImageView device_rssi_signal;
    }
}
