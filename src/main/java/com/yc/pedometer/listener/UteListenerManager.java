/*
 * Process-wide relay that implements six listener interfaces and forwards each callback to one
 * registered delegate per interface. Delegates are stored through the setters. The interface
 * methods, called on the shared instance from getInstance, pass each event on to its delegate. An
 * event that arrives before its delegate is set is dropped, in some cases after a setter name is
 * passed to LogUtils.initializeLog. Each slot holds one listener, so registering again replaces
 * the earlier one.
 */
package com.yc.pedometer.listener;

import android.bluetooth.BluetoothGattCharacteristic;

import com.yc.pedometer.bloodsugar.BloodSugarInfo;
import com.yc.pedometer.bloodsugar.BloodSugarRealListener;
import com.yc.pedometer.log.LogUtils;

public class UteListenerManager implements BloodSugarRealListener, BleConnectStateListener, GPSListener, WeChatPayAuthStateListener, WeChatPayAuthWriteListener, DietHealthListener {
    private BloodSugarRealListener bloodSugarRealListener;
    private BleConnectStateListener bleConnectStateListener;
    /**
     * Package-private, unlike the other delegate fields, so code in the same package can read or
     * replace it directly.
     */
    GPSListener gpsListener;
    private WeChatPayAuthStateListener weChatPayAuthStateListener;
    private WeChatPayAuthWriteListener weChatPayAuthWriteListener;
    private DietHealthListener dietHealthListener;
    private static UteListenerManager instance;
    /**
     * Lazily creates the single instance; the method is synchronized so concurrent first calls
     * cannot build two.
     */
    public static synchronized UteListenerManager getInstance(){
        if(instance==null){
            instance = new UteListenerManager();
        }
        return instance;
    }

    public void setBloodSugarRealListener(BloodSugarRealListener bloodSugarRealListener){
        // A null argument is ignored, so once set this delegate cannot be cleared through the
        // setter; the GPS and diet-health setters accept null instead.
        if(bloodSugarRealListener!=null){
            this.bloodSugarRealListener = bloodSugarRealListener;
        }
    }

    @Override
    public void onBloodSugarStatus(int status, BloodSugarInfo response) {
        if(bloodSugarRealListener==null){
            // With no delegate the event is lost; only the setter name is handed to
            // LogUtils.initializeLog.
            LogUtils.initializeLog("UteListenerManager.setBloodSugarRealListener");
            return;
        }
        bloodSugarRealListener.onBloodSugarStatus(status,response);
    }

    public void setBleConnectStateListener(BleConnectStateListener bleConnectStateListener) {
        if(bleConnectStateListener!=null){
            this.bleConnectStateListener = bleConnectStateListener;
        }
    }

    @Override
    public void onConnectStateChange(int state) {
        // Connection-state events that arrive before a delegate is set are silently dropped.
        if(bleConnectStateListener==null) return;
        bleConnectStateListener.onConnectStateChange(state);
    }
    public void setGpsListener(GPSListener gpsListener){
        // Accepts null, which detaches the delegate so later GPS callbacks return early.
        this.gpsListener = gpsListener;
    }

    @Override
    public void onGPSStatus(boolean enable,int status) {
        if(gpsListener==null){
            LogUtils.initializeLog("UteBleConnection.setGpsListener");
            return;
        }
        gpsListener.onGPSStatus(enable,status);
    }

    @Override
    public <T> void onGPSNotify(int what, T response) {
        // Same check as onGPSStatus: nothing is forwarded until setGpsListener has supplied a
        // delegate.
        if(gpsListener==null){
            LogUtils.initializeLog("UteBleConnection.setGpsListener");
            return;
        }
        gpsListener.onGPSNotify(what,response);
    }

    public void setWeChatPayAuthWriteListener(WeChatPayAuthWriteListener weChatPayAuthWriteListener){
        if(weChatPayAuthWriteListener!=null){
            this.weChatPayAuthWriteListener = weChatPayAuthWriteListener;
        }
    }

    @Override
    public void onWeChatPayAuthWrite(BluetoothGattCharacteristic characteristic, int status) {
        // Write results and reply bytes both go to the same write delegate, and both are dropped
        // without one.
        if(weChatPayAuthWriteListener!=null){
            weChatPayAuthWriteListener.onWeChatPayAuthWrite(characteristic,status);
        }
    }

    @Override
    public void onWeChatPayAuthReply(byte[] value) {
        if(weChatPayAuthWriteListener==null) return;
        weChatPayAuthWriteListener.onWeChatPayAuthReply(value);
    }

    public void setWeChatPayAuthStateListener(WeChatPayAuthStateListener weChatPayAuthStateListener) {
        if(weChatPayAuthStateListener!=null){
            this.weChatPayAuthStateListener = weChatPayAuthStateListener;
        }
    }
    @Override
    public void onWeChatPayAuthState(int state) {
        if(weChatPayAuthStateListener==null) return;
        weChatPayAuthStateListener.onWeChatPayAuthState(state);
    }

    public void setDietHealthListener(DietHealthListener dietHealthListener){
        // Accepts null, so passing null stops diet-health forwarding.
        this.dietHealthListener=dietHealthListener;
    }

    @Override
    public void onDietHealthStatus(boolean enable,int status) {
        if(dietHealthListener==null) return;
        dietHealthListener.onDietHealthStatus(enable,status);
    }

    @Override
    public <T> void onDietHealthNotify(int what, T response) {
        if(dietHealthListener==null){
            LogUtils.initializeLog("UteBleConnection.setDietHealthListener");
            return;
        }
        dietHealthListener.onDietHealthNotify(what, response);
    }
}
