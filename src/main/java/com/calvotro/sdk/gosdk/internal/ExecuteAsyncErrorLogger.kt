/*
 * Matches the onError signature of runExecuteAsync and writes each CloverError to Timber at error
 * level.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import timber.log.Timber

/** Logs errors raised during function invocations. */
internal object ExecuteAsyncErrorLogger : (CloverError) -> Unit {
    override fun invoke(p1: CloverError) {
        Timber.e("EmptyApiCallback.onError: $p1")
    }
}
