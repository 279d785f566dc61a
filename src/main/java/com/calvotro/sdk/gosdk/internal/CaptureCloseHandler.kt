/*
 * When invoked, logs a debug message and then cancels the capture job it was built with.
 */
package com.calvotro.sdk.gosdk.internal

import kotlinx.coroutines.Job

import timber.log.Timber

internal class CaptureCloseHandler(private val captureJob: Job) : () -> Unit {
    override fun invoke() {
        Timber.d("capture: channel close")
        captureJob.cancel()
    }
}
