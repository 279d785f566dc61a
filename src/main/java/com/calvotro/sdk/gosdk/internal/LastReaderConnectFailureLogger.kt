/*
 * Logs a Throwable with its stack trace at error level through Timber.
 */
package com.calvotro.sdk.gosdk.internal

import timber.log.Timber

internal object LastReaderConnectFailureLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e(p1, "Failed connecting to last connected reader")
    }
}
