/*
 * Closes a payment reversal by cancelling its job.
 */
package com.calvotro.sdk.gosdk.internal

import kotlinx.coroutines.Job
import timber.log.Timber

internal class RequestReversalCloseAction(private val requestPaymentReversalJob: Job) {
    operator fun invoke() {
        Timber.d("reversePayment: close")
        // Cancelling a job that has already completed or been cancelled has no effect.
        requestPaymentReversalJob.cancel()
    }
}
