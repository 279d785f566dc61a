/*
 * Logs a CloverError from connecting the reader at error level through Timber.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import timber.log.Timber

internal object ConnectReaderErrorLogger {
    operator fun invoke(e: CloverError){
        Timber.e("connectReader Error: $e")
    }
}
