// Stand-in for the Facebook core SDK (com.facebook.android:facebook-core), which needs an app id
// and the vendor's servers: it only keeps the two collection switches the app turns off.
package com.facebook;

public class FacebookSdk {
    private static boolean autoLogAppEventsEnabled = true;
    private static boolean advertiserIDCollectionEnabled = true;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }


}
