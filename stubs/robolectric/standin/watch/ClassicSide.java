package standin.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for classic (BR/EDR) Bluetooth around the phone, which Robolectric's adapter leaves
 * silent: the devices the phone was paired with before (-Dphone.paired=NAME), a discovery that finds
 * the stand-in watch's classic side (a call watch's, word 6 0x40000, or the earphones', word 4
 * 0x8000), and its pairing when the phone opens its first RFCOMM link to it, as Android pairs an
 * unbonded device then; the watch reports it paired from then on (145).
 * Use with @Config(shadows = {ClassicSide.Discovery.class, ClassicSide.Pairing.class}).
 */
public final class ClassicSide {
    /** The watch's classic side (its LE side is StandInWatch.ADDRESS). */
    public static final String ADDRESS = "C0:FF:EE:00:00:02";

    private ClassicSide() {
    }

    /** A device the phone was paired with before, out of range now. */
    public static BluetoothDevice pairedBefore(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:00:01:01");
        Shadows.shadowOf(device).setName(name);
        bond(adapter, device);
        return device;
    }

    private static void bond(BluetoothAdapter adapter, BluetoothDevice device) {
        Shadows.shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        Shadows.shadowOf(adapter).setBondedDevices(bonded);
    }

    @Implements(BluetoothAdapter.class)
    public static class Discovery extends ShadowBluetoothAdapter {
        @RealObject
        private BluetoothAdapter realAdapter;

        @Implementation
        @Override
        protected boolean startDiscovery() {
            StandInWatch watch = StandInWatch.get();
            if ((watch.functionList[5] & 0x40000) != 0 || (watch.functionList[3] & 0x8000) != 0) {
                BluetoothDevice device = realAdapter.getRemoteDevice(ADDRESS);
                Shadows.shadowOf(device).setName(StandInWatch.NAME);
                new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, StandInWatch.NAME).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60)));
            }
            return super.startDiscovery();
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Pairing extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice realDevice;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            if (ADDRESS.equals(realDevice.getAddress()) && getBondState() != BluetoothDevice.BOND_BONDED) {
                bond(BluetoothAdapter.getDefaultAdapter(), realDevice);
                StandInWatch.get().bt3Paired = true;
                System.out.println("watch: its classic side " + ADDRESS + " paired with the phone");
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, realDevice).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
            }
            return super.createRfcommSocketToServiceRecord(uuid);
        }
    }
}
