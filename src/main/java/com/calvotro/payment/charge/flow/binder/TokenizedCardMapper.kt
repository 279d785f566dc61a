/*
 * Turns a tokenization response into a tokenized card result, pairing it with the request
 * currently held in the shared reference.
 */
package com.calvotro.payment.charge.flow.binder

import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TokenizeCardResponse2

internal class TokenizedCardMapper(
    private val resultRef: java.util.concurrent.atomic.AtomicReference<TokenizeCardRequest2>
) : (Any) -> Any {
    override fun invoke(result: Any): Any {
        val card = result as TokenizeCardResponse2
        return PaymentConverter2.toTokenizedCard(resultRef.get(), card)
    }
}
