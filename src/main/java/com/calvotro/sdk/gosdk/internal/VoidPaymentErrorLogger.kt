/*
 * Singleton error callback for failed voids that only logs the error through Timber at error
 * level.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError

import timber.log.Timber

internal object VoidPaymentErrorLogger : (CloverError) -> Unit {
    override fun invoke(error: CloverError) {
        Timber.e("Failed to void payment: $error")
    }
}
