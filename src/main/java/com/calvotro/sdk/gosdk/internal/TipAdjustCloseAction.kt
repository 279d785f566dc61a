/*
 * Close hook for a tip adjust that logs, then cancels the capture Job passed in.
 */
package com.calvotro.sdk.gosdk.internal

import kotlinx.coroutines.Job

import timber.log.Timber

internal class TipAdjustCloseAction(
    private val captureJob: Job
) : () -> Unit {
    override fun invoke() {
        Timber.d("tipAdjust: channel close")
        captureJob.cancel()
    }
}
