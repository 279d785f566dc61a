/*
 * Logs the throwable at error level and does nothing else.
 */
package com.calvotro.sdk.gosdk.service.handler

import timber.log.Timber

internal object ScanAndConnectErrorLogger: (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
