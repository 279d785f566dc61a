/*
 * Waits for SDK initialization, builds CapturePayment.Params from the request and returns the
 * Payment produced by the capture use case.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CaptureRequest
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CapturePayment

internal class CapturePaymentRunner(private val impl: GoSdkImpl, private val request: CaptureRequest) {
    suspend operator fun invoke(): Payment {
        impl.awaitInitialization()
        val params = CapturePayment.Params(
            request.paymentId,
            request.amount,
            request.tipAmount ?: 0L,
        )
        return impl.capturePayment.execute(params)
    }
}
