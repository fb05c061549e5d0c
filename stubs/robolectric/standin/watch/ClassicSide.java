package standin.watch;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothHeadset;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for classic (BR/EDR) Bluetooth around the phone, which Robolectric's adapter leaves
 * silent: the devices the phone was paired with before (-Dphone.paired=NAME), a discovery that finds
 * the stand-in watch's classic side (a call watch's, word 6 0x40000, or the earphones', word 4
 * 0x8000) under the name and the address the watch is bound with, its pairing when the phone asks
 * for a bond or opens its first RFCOMM link to it (as Android pairs an unbonded device then; the
 * watch reports it paired from then on, 145), its unpairing, and the calls (HFP) and media (A2DP)
 * profiles it takes once paired.
 * Use with @Config(shadows = {ClassicSide.Discovery.class, ClassicSide.Pairing.class, ClassicSide.Calls.class, ClassicSide.Media.class}).
 */
public final class ClassicSide {
    /** The watch's classic side: one dual-mode address with its LE side. */
    public static final String ADDRESS = StandInWatch.ADDRESS;

    private ClassicSide() {
    }

    /** A device the phone was paired with before, out of range now. */
    public static BluetoothDevice pairedBefore(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:00:01:01");
        Shadows.shadowOf(device).setName(name);
        bond(adapter, device, true);
        return device;
    }

    private static void bond(BluetoothAdapter adapter, BluetoothDevice device, boolean bond) {
        Shadows.shadowOf(device).setBondState(bond ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        if (bond) {
            bonded.add(device);
        } else {
            bonded.remove(device);
        }
        Shadows.shadowOf(adapter).setBondedDevices(bonded);
    }

    private static void broadcast(Intent intent, BluetoothDevice device) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The watch's classic side, once paired, takes a profile's connection, and lets it go. */
    private static boolean link(BluetoothDevice device, String profile, String action, boolean connect) {
        if (!ADDRESS.equals(device.getAddress()) || (connect && device.getBondState() != BluetoothDevice.BOND_BONDED)) {
            return false;
        }
        System.out.println("watch: its classic side " + ADDRESS + (connect ? " connected for " : " disconnected from ") + profile);
        broadcast(new Intent(action).putExtra(BluetoothProfile.EXTRA_STATE, connect ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED), device);
        return true;
    }

    @Implements(BluetoothAdapter.class)
    public static class Discovery extends ShadowBluetoothAdapter {
        @RealObject
        private BluetoothAdapter realAdapter;
        private boolean profiles;

        @Implementation
        @Override
        protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
            if (!profiles) {
                profiles = true;
                setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
                setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
            }
            return super.getProfileProxy(context, listener, profile);
        }

        @Implementation
        @Override
        protected boolean startDiscovery() {
            StandInWatch watch = StandInWatch.get();
            if ((watch.functionList[5] & 0x40000) != 0 || (watch.functionList[3] & 0x8000) != 0) {
                BluetoothDevice device = realAdapter.getRemoteDevice(ADDRESS);
                Shadows.shadowOf(device).setName(StandInWatch.NAME);
                new Handler(Looper.getMainLooper()).post(() -> broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_NAME, StandInWatch.NAME).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60), device));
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
                pairs();
            }
            return super.createRfcommSocketToServiceRecord(uuid);
        }

        /** A bond asked for: the watch's side goes through bonding to bonded (or back to none if declined), as Android broadcasts it; no other device answers. */
        @Implementation
        @Override
        protected boolean createBond(int transport) {
            if (!ADDRESS.equals(realDevice.getAddress()) || getBondState() != BluetoothDevice.BOND_NONE) {
                return super.createBond(transport);
            }
            setBondState(BluetoothDevice.BOND_BONDING);
            changed(BluetoothDevice.BOND_BONDING);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!pairs()) {
                    setBondState(BluetoothDevice.BOND_NONE);
                    changed(BluetoothDevice.BOND_NONE);
                }
            });
            return true;
        }

        @Implementation
        @Override
        protected boolean removeBond() {
            if (!ADDRESS.equals(realDevice.getAddress()) || getBondState() != BluetoothDevice.BOND_BONDED) {
                return super.removeBond();
            }
            bond(BluetoothAdapter.getDefaultAdapter(), realDevice, false);
            StandInWatch.get().bt3Paired = false;
            System.out.println("watch: its classic side " + ADDRESS + " unpaired from the phone");
            changed(BluetoothDevice.BOND_NONE);
            return true;
        }

        /** The phone asks its user to confirm the pairing; -Dphone.declinesPairing=true: the user declines. */
        private boolean pairs() {
            if (Boolean.getBoolean("phone.declinesPairing")) {
                System.out.println("phone: its user declines pairing with " + ADDRESS);
                return false;
            }
            bond(BluetoothAdapter.getDefaultAdapter(), realDevice, true);
            StandInWatch.get().bt3Paired = true;
            System.out.println("watch: its classic side " + ADDRESS + " paired with the phone");
            changed(BluetoothDevice.BOND_BONDED);
            return true;
        }

        private void changed(int bondState) {
            broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_BOND_STATE, bondState), realDevice);
        }
    }

    @Implements(BluetoothHeadset.class)
    public static class Calls extends ShadowBluetoothHeadset {
        @Implementation
        @Override
        protected boolean connect(BluetoothDevice device) {
            return !getConnectedDevices().contains(device) && link(device, "calls (HFP)", BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, true) && super.connect(device);
        }

        @Implementation
        @Override
        protected boolean disconnect(BluetoothDevice device) {
            return getConnectedDevices().contains(device) && link(device, "calls (HFP)", BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, false) && super.disconnect(device);
        }
    }

    @Implements(BluetoothA2dp.class)
    public static class Media extends ShadowBluetoothA2dp {
        @Implementation
        protected boolean connect(BluetoothDevice device) {
            if (getConnectionState(device) == BluetoothProfile.STATE_CONNECTED || !link(device, "media (A2DP)", BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, true)) {
                return false;
            }
            addDevice(device, BluetoothProfile.STATE_CONNECTED);
            return true;
        }

        @Implementation
        protected boolean disconnect(BluetoothDevice device) {
            if (getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
                return false;
            }
            removeDevice(device);
            return link(device, "media (A2DP)", BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, false);
        }
    }
}
