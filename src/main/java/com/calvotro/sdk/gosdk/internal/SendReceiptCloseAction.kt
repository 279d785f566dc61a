/*
 * Close hook for a receipt send that logs, then cancels the Job passed in at construction.
 */
package com.calvotro.sdk.gosdk.internal

import kotlinx.coroutines.Job

import timber.log.Timber

internal class SendReceiptCloseAction(
    private val sendReceiptJob: Job
) : () -> Unit {
    override fun invoke() {
        Timber.d("sendReceipt: close")
        sendReceiptJob.cancel()
    }
}
