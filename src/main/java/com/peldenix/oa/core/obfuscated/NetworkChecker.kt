/*
 * Reports whether the active network lacks internet capability, counting a missing active network
 * or missing capabilities as restricted.
 */
package com.peldenix.oa.core.obfuscated

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal object NetworkChecker {

    @JvmStatic
    fun isNetworkRestricted(context: Context): Boolean {
        // Without ACCESS_NETWORK_STATE nothing can be read, so the answer is false (not
        // restricted). A null ConnectivityManager also yields false.
        return if (context.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_NETWORK_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { cm ->
                val activeNetwork = cm.activeNetwork ?: return true
                val caps = cm.getNetworkCapabilities(activeNetwork) ?: return true

                !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            } ?: false
        } else {
            false
        }
    }

}
