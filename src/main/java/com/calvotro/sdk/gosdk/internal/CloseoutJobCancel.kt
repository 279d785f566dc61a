/*
 * Logs the closeout channel closing and cancels the given closeout job.
 */
package com.calvotro.sdk.gosdk.internal

import kotlinx.coroutines.Job
import timber.log.Timber

internal class CloseoutJobCancel(
    private val job: Job,
) {
    operator fun invoke() {
        Timber.d("closeout: channel close")
        job.cancel()
    }
}
