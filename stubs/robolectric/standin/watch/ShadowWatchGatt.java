/*
 * Robolectric shadow of BluetoothGatt that routes the app's GATT calls to the current
 * StandInWatch. Every callback is queued on one single-threaded executor, so callbacks arrive one
 * at a time and in order, and the watch's replies to a write come back as characteristic changes.
 */
package standin.watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the radio link between the phone's BluetoothGatt and the watch: the app's
 * connectGatt reaches StandInWatch, every characteristic write is handed to it and its answers come
 * back as notifications, on a thread of their own as a real link delivers them.
 * Use with @Config(shadows = ShadowWatchGatt.class).
 */
@Implements(BluetoothGatt.class)
public class ShadowWatchGatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt realGatt;
    private final ExecutorService link = Executors.newSingleThreadExecutor();
    private BluetoothGattService service;
    private boolean linkUp;
    private static ShadowWatchGatt linked;

    /** The link the app opened last, or null. */
    public static ShadowWatchGatt linked() {
        return linked;
    }

    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        if (callback != null && StandInWatch.get().poweredOn && StandInWatch.ADDRESS.equals(realGatt.getDevice().getAddress())) {
            linkUp = true;
            linked = this;
            link.execute(() -> callback.onConnectionStateChange(realGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        } else if (callback != null) {
            link.execute(() -> callback.onConnectionStateChange(realGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
        }
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (service == null) {
            service = StandInWatch.get().newService();
            addDiscoverableService(service);
        }
        return super.discoverServices();
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Unlike Android, which turns on local notifications for the given characteristic, this
        // stub changes nothing and only reports whether the link is up.
        return linkUp;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (!linkUp) {
            return false;
        }
        link.execute(() -> getGattCallback().onDescriptorWrite(realGatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected boolean requestMtu(int mtu) {
        if (!linkUp) {
            return false;
        }
        int agreed = Math.min(mtu, StandInWatch.get().maxMtu);
        link.execute(() -> getGattCallback().onMtuChanged(realGatt, agreed, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return write(characteristic, characteristic.getValue());
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        // The writeType argument is ignored here, whereas Android honours it.
        return write(characteristic, value) ? 0 : 1;
    }

    private boolean write(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!linkUp || value == null) {
            return false;
        }
        byte[] frame = value.clone();
        link.execute(() -> {
            BluetoothGattCallback callback = getGattCallback();
            callback.onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            List<byte[]> answers = StandInWatch.get().onWrite(characteristic.getUuid(), frame);
            BluetoothGattCharacteristic notify = service.getCharacteristic(
                    StandInWatch.WECHAT_PAY_UUID.equals(characteristic.getUuid()) ? StandInWatch.WECHAT_PAY_UUID : StandInWatch.NOTIFY_UUID);
            for (byte[] answer : answers) {
                callback.onCharacteristicChanged(realGatt, notify, answer);
            }
        });
        return true;
    }

    /** The watch sends a frame of its own (live values, requests). */
    public void notifyFromWatch(byte[] frame) {
        link.execute(() -> getGattCallback().onCharacteristicChanged(realGatt, service.getCharacteristic(StandInWatch.NOTIFY_UUID), frame));
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (!linkUp) {
            return;
        }
        linkUp = false;
        link.execute(() -> getGattCallback().onConnectionStateChange(realGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    /** Waits until everything the link has queued so far is delivered. */
    public void drain() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        link.execute(done::countDown);
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    }
}
