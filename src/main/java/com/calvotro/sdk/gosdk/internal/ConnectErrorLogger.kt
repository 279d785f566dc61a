/*
 * Logs a CloverError from connecting at error level through Timber.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import timber.log.Timber

internal object ConnectErrorLogger {
    operator fun invoke(e: CloverError){
        Timber.e("connect Error: $e")
    }
}
