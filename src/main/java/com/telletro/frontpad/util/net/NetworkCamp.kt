/*
 * Default network callback with guarded registration: the synchronized register and unregister
 * calls keep a flag, so a repeated register or an unregister without a register does nothing.
 */
package com.telletro.frontpad.util.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Watches the default network and calls onChange each time one becomes available.
 */
class NetworkCamp(context: Context, private val onChange: () -> Unit) : ConnectivityManager.NetworkCallback() {
    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var registered = false

    @Synchronized
    fun registerNetworkCallback() {
        if (!registered) {
            manager.registerDefaultNetworkCallback(this)
            registered = true
        }
    }

    @Synchronized
    fun unregisterNetworkCallback() {
        if (registered) {
            // The flag is cleared first and any exception from unregistering is swallowed, so
            // after a failed unregister the object can still register again.
            registered = false
            runCatching { manager.unregisterNetworkCallback(this) }
        }
    }

    override fun onAvailable(network: Network) {
        onChange()
    }
}
