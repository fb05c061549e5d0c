package com.yc.pedometer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.yc.pedometer.MyApplication;

/**
 * Registers the app's receivers on the application context. From Android 13 a receiver must say
 * whether other apps may send to it: these only take the app's own broadcasts.
 */
public class RegisterReceiverUtils {

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = MyApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            MyApplication.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
