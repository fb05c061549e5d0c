/*
 * Backs a list view with two sections: bonded devices, then other discovered devices, each an
 * ExtendedBluetoothDevice. Positions map to title rows, device rows or one placeholder row, and
 * are worked out from both lists on every call, so getCount, getItem and getItemViewType must
 * agree on that layout. Position 0 is always a title row: the bonded header when bonded devices
 * exist, otherwise a title with empty text. Repeat updates for devices already listed share one
 * throttle counter, so only every sixth one triggers a redraw.
 */
package com.yc.pedometer.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.realsil.ota.ExtendedBluetoothDevice;
import com.yc.gloryfit.R;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;

public  class DeviceListAdapter extends BaseAdapter {

    private final Context mContext;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_EMPTY = 2;
    /**
     * Bonded devices in the order they were added; nothing here removes them, and clearDevices
     * leaves this list alone.
     */
    private final ArrayList<ExtendedBluetoothDevice> mListBondedValues = new ArrayList<>();
    /**
     * Discovered devices that are not in the bonded list; clearDevices empties it.
     */
    private final ArrayList<ExtendedBluetoothDevice> mListValues = new ArrayList<>();
    /**
     * Reused lookup object: updateRssiOfBondedDevice overwrites its address before each indexOf.
     */
    private final ExtendedBluetoothDevice.AddressComparator comparator = new ExtendedBluetoothDevice.AddressComparator();

    /**
     * Returning false makes the ListView ask isEnabled for each row, so only TYPE_ITEM rows can be
     * clicked.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private class ViewHolder {
        private TextView name;
        private TextView address;
        private ImageView rssi;
    }

    public DeviceListAdapter(Context context) {
        mContext = context;
    }


    public void addBondedDevice(ExtendedBluetoothDevice device) {
        mListBondedValues.add(device);
        notifyDataSetChanged();
    }

    private final int REFRESH_MAX_DELAY = 5;
    /**
     * Shared by both update methods and reset by clearDevices: five calls are skipped, then the
     * sixth redraws.
     */
    private int mRefreshDelayCount = 0;

    /**
     * Changes no list data. It only triggers a redraw when the address matches a bonded entry, and
     * then only once every sixth such call.
     */
    public void updateRssiOfBondedDevice(String address) {
        comparator.address = address;
        int i = mListBondedValues.indexOf(comparator);
        if (i >= 0) {
            // Do not refresh it too frequently
            if (mRefreshDelayCount < REFRESH_MAX_DELAY) {
                mRefreshDelayCount++;
                return;
            }
            mRefreshDelayCount = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * A new device is appended and redrawn at once, while a device already listed only counts
     * toward the shared throttle. Bonded devices are skipped, so a device never appears in both
     * sections.
     */
    public void addOrUpdateDevice(ExtendedBluetoothDevice device) {
        // Do not add to the list if the device is bonded.
        if (mListBondedValues.contains(device))
            return;

        // Update the current item on the list.
        int i = mListValues.indexOf(device);
        if (i >= 0) {
            // Do not refresh it too frequently
            if (mRefreshDelayCount < REFRESH_MAX_DELAY) {
                mRefreshDelayCount++;
                return;
            }
            mRefreshDelayCount = 0;
            notifyDataSetChanged();
            return;
        }

        mListValues.add(device);
        notifyDataSetChanged();
    }

    public void clearDevices() {
        mListValues.clear();
        mRefreshDelayCount = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // when mListBondedValues is empty, the title is not added.
        int count = mListBondedValues.size() + 1;
        // Discovered section: its title plus its items, or its title plus the placeholder when
        // empty. For example, 2 bonded and 0 discovered give 3 + 2 = 5 rows.
        int count2 = mListValues.isEmpty() ? 2 : (mListValues.size() + 1);
        // A count of 1 means no bonded devices, so only the discovered section is counted; for
        // example, 0 bonded and 3 discovered give 4 rows.
        return count == 1 ? count2 : count + count2;
    }

    @Override
    public Object getItem(int position) {
        String titleUnpairedDevices = StringUtil.getInstance().getStringResources(R.string.YC_unbinddevice);
        // when mListBondedValues is empty, the title is not added.
        final int index = mListBondedValues.size() + 1;
        // With no bonded devices, devices start at position 1. When the discovered list is also
        // empty, position 1 is the placeholder and must not be passed here.
        if(mListBondedValues.isEmpty()){
            if(position == 0){
                return "";
            }
            return mListValues.get(position - 1);
        }
        if (position == 0)
            return "BONDED DEVICES:";
        if (position < index)
            return mListBondedValues.get(position - 1);
        if (position == index)
            return titleUnpairedDevices;
        // For example, with 2 bonded devices index is 3, position 3 is the unpaired title, and
        // position 4 maps to mListValues.get(0).
        return mListValues.get(position - index - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_TITLE;
        }
        // The second title sits right after the bonded items.
        if(!mListBondedValues.isEmpty() && position == mListBondedValues.size() + 1){
            return TYPE_TITLE;
        }
        // The last row is the placeholder only when no devices have been discovered.
        if(position == getCount() - 1 && mListValues.isEmpty()){
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_TITLE:
                // A recycled view can be reused as it is, because the ListView only passes back a
                // view of the same type, as declared by getViewTypeCount.
                if (view == null) {
                    view = inflater.inflate(R.layout.device_list_title, parent, false);
                }
                // The title layout's root is cast straight to TextView, so that layout must be a
                // TextView.
                final TextView title = (TextView) view;
                String t = (String) getItem(position);
                title.setText(t);
                break;

            case TYPE_EMPTY:
                if(view == null){
                    view = inflater.inflate(R.layout.device_list_empty, parent, false);
                }
                break;
            case TYPE_ITEM:
                if (view == null) {
                    view = inflater.inflate(R.layout.device_list_row, parent, false);
                    final ViewHolder holder = new ViewHolder();
                    holder.name = (TextView) view.findViewById(R.id.name);
                    holder.address = (TextView) view.findViewById(R.id.address);
                    holder.rssi = (ImageView) view.findViewById(R.id.rssi);
                    view.setTag(holder);
                }

                final ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) getItem(position);
                final ViewHolder holder = (ViewHolder) view.getTag();
                final String name = device.device.getName();
                // A null or empty Bluetooth name falls back to a fixed label.
                if (name != null && name.length() > 0)
                    holder.name.setText(name);
                else
                    holder.name.setText("unknown device");
                holder.address.setText(device.device.getAddress());
                break;
        }
        return view;
    }
}
