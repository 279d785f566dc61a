/*
 * Finishes a sale for a SaleRequest. A PAID response starts the gift-card receipt step with the
 * request's token, or an empty string when that is null, and then re-emits the response; other
 * statuses pass through unchanged.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.sdk.v3.payment.client.model.SaleRequest
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class ReferenceCompletion(private val owner: PaymentOrchestrator, private val merchant: SaleRequest) :
    Function<AuthResponse, SingleSource<AuthResponse>> {

    override fun apply(k1: AuthResponse): SingleSource<AuthResponse> {
        val s = ""
        if (k1.status == PaymentStatus.PAID) {
            val s1 = merchant.token
            return owner.startGiftCardReceipt(s1 ?: s, k1)
                .andThen(Single.just<AuthResponse>(k1))
        }
        return Single.just(k1)
    }
}
