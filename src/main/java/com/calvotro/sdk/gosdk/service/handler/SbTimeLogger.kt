/*
 * Logs the should-update flag and returns it unchanged, so it can sit inside a stream.
 */
package com.calvotro.sdk.gosdk.service.handler

import timber.log.Timber

internal object SbTimeLogger : (Boolean) -> Boolean {
    override fun invoke(shouldUpdate: Boolean): Boolean {
        Timber.d("SB Time, should Update $shouldUpdate")
        return shouldUpdate
    }
}
