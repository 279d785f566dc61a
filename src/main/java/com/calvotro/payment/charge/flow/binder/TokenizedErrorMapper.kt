/*
 * Converts a thrown error into a failed result value, together with the tokenize request currently
 * held in the shared reference.
 */
package com.calvotro.payment.charge.flow.binder

import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.model.TokenizeCardRequest2

internal class TokenizedErrorMapper(
    private val resultRef: java.util.concurrent.atomic.AtomicReference<TokenizeCardRequest2>
) : (Any) -> Any {
    override fun invoke(error: Any): Any {
        val throwable = error as Throwable
        return PaymentConverter2.toFailedResult(throwable, resultRef.get())
    }
}
