/*
 * Success callback matching runExecuteAsync's onSuccess for any result type; logs the value at
 * info level.
 */
package com.calvotro.sdk.gosdk.internal

import timber.log.Timber

/** Logs successful function invocations. */
internal object ExecuteAsyncSuccessLogger : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        Timber.i("EmptyApiCallback.onSuccess: $p1")
    }
}
