/*
 * Callback interface through which a caller is handed one android.location.Address.
 */
package com.yc.pedometer.listener;

import android.location.Address;

public interface AddressListener {
    void onAddress(Address address);
}
