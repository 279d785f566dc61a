/*
 * Logs each CloverError it receives at error level through Timber, under an auto-reconnect label.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError

import timber.log.Timber

internal object AutoReconnectErrorLogger : (CloverError) -> Unit {
    override fun invoke(p1: CloverError) {
        Timber.e("AutoReconnect listener error: $p1")
    }
}
