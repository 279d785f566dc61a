/*
 * Maps a tokenization response to a PaymentsEvent through PaymentConverter2, pairing it with the
 * captured request; PaymentFlowMapper applies it before storing the event in its holder.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TokenizeCardResponse2
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.sdk.v3.payments.PaymentsEvent
import io.reactivex.functions.Function

internal class ResultMapper(private val request: TokenizeCardRequest2) : Function<TokenizeCardResponse2, PaymentsEvent> {

    override fun apply(fg1: TokenizeCardResponse2): PaymentsEvent {
        return PaymentConverter2.toTokenizedCard(request, fg1)
    }
}
