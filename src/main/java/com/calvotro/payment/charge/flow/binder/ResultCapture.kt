/*
 * Stores each event it receives in the shared reference, replacing the previous value; input of
 * another type fails the cast.
 */
package com.calvotro.payment.charge.flow.binder

import com.calvotro.sdk.v3.payments.ak
import kotlin.Unit

internal class ResultCapture(
    private val resultRef: java.util.concurrent.atomic.AtomicReference<ak>
) : (Any) -> Unit {
    override fun invoke(result: Any) {
        val paymentEvent = result as ak
        resultRef.set(paymentEvent)
    }
}
