/*
 * Logs each CloverError from a reader disconnect through Timber at error level.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import timber.log.Timber

internal object DisconnectErrorLogger : (CloverError) -> Unit {
    override fun invoke(p1: CloverError) {
        Timber.e("disconnectReader Error: $p1")
    }
}
