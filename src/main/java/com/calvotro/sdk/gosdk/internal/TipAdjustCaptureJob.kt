/*
 * Calls awaitInitialization first, so the tip-adjust use case only runs after it returns, then
 * passes it the payment id and tip.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.TipAdjustPayment

internal suspend fun GoSdkImpl.tipAdjustCaptureJob(request: TipAdjustRequest) {
    awaitInitialization()
    val params = TipAdjustPayment.Params(request.paymentId, request.tip)
    tipAdjustPayment.execute(params)
}
