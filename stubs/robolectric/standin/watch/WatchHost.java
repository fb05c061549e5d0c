package standin.watch;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the host's part Robolectric leaves out when the app meets the watch: a phone with Bluetooth
 * LE switched on and its permissions granted, and a bindService that creates the bound service as
 * Android does. Used by the start and the tests.
 */
public final class WatchHost {
    private WatchHost() {
    }

    public static StandInWatch install(Application app, Class<? extends Service> boundService) {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Shadows.shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        Shadows.shadowOf(adapter).setEnabled(true);
        if (System.getProperty("phone.paired") != null) ClassicSide.pairedBefore(System.getProperty("phone.paired")); // a classic device the phone was paired with before
        Service service = Robolectric.buildService(boundService, new Intent(app, boundService)).create().get();
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, boundService), new ComponentName(app, boundService), service.onBind(new Intent(app, boundService)));
        return StandInWatch.reset();
    }

    /** The watch advertises: every LE scan the app has running sees it, under its name. */
    public static void advertise(Application app) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(StandInWatch.ADDRESS);
        Shadows.shadowOf(device).setName(StandInWatch.NAME);
        byte[] name = StandInWatch.NAME.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        java.io.ByteArrayOutputStream advert = new java.io.ByteArrayOutputStream();
        advert.write(name.length + 1);
        advert.write(0x09); // complete local name
        advert.write(name, 0, name.length);
        advert.write(new byte[]{4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) StandInWatch.get().platform}, 0, 5); // manufacturer data: test company id, platform
        android.bluetooth.le.ScanRecord record = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.bluetooth.le.ScanRecord.class, "parseFromBytes",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(byte[].class, advert.toByteArray()));
        for (android.bluetooth.le.ScanCallback callback : new java.util.ArrayList<>(Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new android.bluetooth.le.ScanResult(device, record, -50, System.nanoTime()));
        }
    }
}
