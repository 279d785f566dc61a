/*
 * Logs a Throwable raised on a ReaderInfo flow at error level through Timber and emits nothing to
 * the given collector.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Logs error on logout flow
 *
 */
internal class LogoutErrorLogger {
    suspend operator fun invoke(collector: FlowCollector<ReaderInfo>, e: Throwable) {
        Timber.e(e)
    }
}
