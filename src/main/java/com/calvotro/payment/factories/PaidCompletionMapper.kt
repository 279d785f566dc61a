/*
 * Runs the follow-up after a sale. A PAID response starts the gift-card receipt step with the
 * token (an empty string when it is null), and any other status goes to handleUnpaidResult; both
 * paths then re-emit the same AuthResponse.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.PaymentStatus
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class PaidCompletionMapper(
    private val owner: PaymentOrchestrator,
    private val token: String?
) : Function<AuthResponse, SingleSource<AuthResponse>> {

    override fun apply(k1: AuthResponse): SingleSource<AuthResponse> {
        val s = ""
        if (k1.status == PaymentStatus.PAID) {
            val a = owner
            val b = token
            return a.startGiftCardReceipt(b ?: s, k1)
                .andThen(Single.just(k1))
        }
        return owner.handleUnpaidResult(token, k1.paymentId, null, k1)
            .andThen(Single.just<AuthResponse>(k1))
    }
}
