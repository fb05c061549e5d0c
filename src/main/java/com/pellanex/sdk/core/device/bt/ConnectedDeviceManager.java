/*
 * Keeps the connected Bluetooth devices in one list guarded by a single lock and tracks which one
 * is master. Adding a MASTER device or promoting one by id marks it MASTER and sets every other
 * device to SLAVE. Devices are matched by deviceId, and the stored beans are changed in place, so
 * callers holding a bean see its role change. getMasterDevice falls back to the first device when
 * none is MASTER; AckQueue sends to that device.
 */
package com.pellanex.sdk.core.device.bt;

import java.util.ArrayList;
import java.util.List;

public class ConnectedDeviceManager {

    /**
     * volatile makes the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile ConnectedDeviceManager instance;
    public static ConnectedDeviceManager getInstance() {
        if (instance == null) {
            synchronized (ConnectedDeviceManager.class) {
                if (instance == null) {
                    instance = new ConnectedDeviceManager();
                }
            }
        }
        return instance;
    }


    private final Object lock = new Object();
    private final List<BluetoothDeviceBean> deviceList = new ArrayList<>();
    private ConnectedDeviceManager(){}



    public int getConnectedDeviceCount() {
        synchronized (lock){
            return deviceList.size();
        }

    }

    /**
     * Returns a copy so callers can iterate without the lock. The beans themselves are shared, not
     * copied.
     */
    public List<BluetoothDeviceBean> getDeviceList() {
        synchronized (lock){
            return new ArrayList<>(deviceList);
        }
    }

    public List<BluetoothDeviceBean> getSlaveDevices() {
        List<BluetoothDeviceBean> slaveList = new ArrayList<>();
        synchronized (lock) {
            for (BluetoothDeviceBean device : deviceList) {
                if (device.getDeviceType() == BluetoothDeviceType.SLAVE) {
                    slaveList.add(device);
                }
            }
        }
        return slaveList;
    }

    /**
     * A device whose id is already listed updates the stored bean's name and type, and the passed
     * bean is not kept. A null id never matches, so it is appended every time. For example, with
     * [A MASTER], adding B as MASTER appends B and turns A into SLAVE.
     */
    public void addDevice(BluetoothDeviceBean device) {
        if(device == null) {
            return;
        }

        synchronized (lock) {
            BluetoothDeviceBean existing = null;
            String deviceId = device.getDeviceId();
            if (deviceId != null) {
                for (BluetoothDeviceBean item : deviceList) {
                    if (item != null && deviceId.equals(item.getDeviceId())) {
                        existing = item;
                        break;
                    }
                }
            }

            BluetoothDeviceBean managedDevice = existing != null ? existing : device;
            if (existing != null) {
                managedDevice.setDeviceName(device.getDeviceName());
                managedDevice.setDeviceType(device.getDeviceType());
            } else {
                deviceList.add(managedDevice);
            }

            // A missing type, including one copied from the incoming bean, defaults to SLAVE.
            if (managedDevice.getDeviceType() == null) {
                managedDevice.setDeviceType(BluetoothDeviceType.SLAVE);
            }

            if (managedDevice.getDeviceType() == BluetoothDeviceType.MASTER) {
                for (BluetoothDeviceBean item : deviceList) {
                    if (item == null || item == managedDevice) {
                        continue;
                    }
                    item.setDeviceType(BluetoothDeviceType.SLAVE);
                }
            }
        }
    }

    /**
     * BluetoothDeviceBean does not override equals, so this matches the same object only. A
     * different bean with the same id stays listed; use removeDeviceByDeviceId for that.
     */
    public void removeDevice(BluetoothDeviceBean device) {
        synchronized (lock) {
            deviceList.remove(device);
        }
    }

    /**
     * Removes the first bean with an equal id and returns it, or returns null when there is none.
     */
    public BluetoothDeviceBean removeDeviceByDeviceId(String deviceId) {
        if (deviceId == null) {
            return null;
        }

        synchronized (lock) {
            for (int i = 0; i < deviceList.size(); i++) {
                BluetoothDeviceBean item = deviceList.get(i);
                if (item != null && deviceId.equals(item.getDeviceId())) {
                    return deviceList.remove(i);
                }
            }
        }
        return null;
    }

    /**
     * Appends the device if neither it nor its id is listed, then promotes it by id. With a null
     * id, the device is appended, the promotion returns false and no roles change.
     */
    public boolean setMasterDevice(BluetoothDeviceBean device) {
        if (device == null) {
            return false;
        }

        synchronized (lock) {
            boolean exists = false;
            for (BluetoothDeviceBean item : deviceList) {
                if (item == device || (item != null
                        && device.getDeviceId() != null
                        && device.getDeviceId().equals(item.getDeviceId()))) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                deviceList.add(device);
            }
        }

        return setMasterDeviceByDeviceId(device.getDeviceId());
    }

    /**
     * Every non-null bean whose id differs is set to SLAVE even when no match exists. An unknown
     * id therefore demotes all devices and returns false.
     */
    public boolean setMasterDeviceByDeviceId(String deviceId) {
        if (deviceId == null) {
            return false;
        }

        boolean found = false;
        synchronized (lock) {
            for (BluetoothDeviceBean item : deviceList) {
                if (item == null) {
                    continue;
                }
                if (deviceId.equals(item.getDeviceId())) {
                    item.setDeviceType(BluetoothDeviceType.MASTER);
                    found = true;
                } else {
                    item.setDeviceType(BluetoothDeviceType.SLAVE);
                }
            }
        }
        return found;
    }


    /**
     * Returns the first MASTER found, otherwise the first listed device, or null when the list is
     * empty.
     */
    public BluetoothDeviceBean getMasterDevice() {

        synchronized (lock){
            if (deviceList.isEmpty()) {
                return null;
            }

            for (BluetoothDeviceBean device : deviceList) {
                if (device.getDeviceType() == BluetoothDeviceType.MASTER) {
                    return device;
                }
            }

            return deviceList.get(0);
        }

    }

    /**
     * Builds a new MASTER bean on each call; it is never added to the list.
     */
    public BluetoothDeviceBean getMobileDevice() {
        return new BluetoothDeviceBean("mobile device", BluetoothDeviceType.MASTER);
    }




}
