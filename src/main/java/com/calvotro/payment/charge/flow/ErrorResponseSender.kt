/*
 * Turns a failure into an ERROR-severity message result built from the throwable's message, which
 * may be null, and passes it to the listener.
 */
package com.calvotro.payment.charge.flow

import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.sdk.v3.payment.client.listener.u
import com.calvotro.sdk.v3.payment.client.model.Severity

internal class ErrorResponseSender(
    private val listener: u
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        listener.a(PaymentConverter2.toMessageResult(error.message, Severity.ERROR))
    }
}
