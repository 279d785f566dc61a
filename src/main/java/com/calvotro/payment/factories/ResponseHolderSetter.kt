/*
 * Stores each emitted PaymentsEvent in the shared AtomicReference, so the last one seen wins and
 * is readable afterwards by any holder of that reference.
 */
package com.calvotro.payment.factories

import com.calvotro.sdk.v3.payments.PaymentsEvent
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicReference

internal class ResponseHolderSetter(private val holder: AtomicReference<PaymentsEvent>) :
    Consumer<PaymentsEvent> {

    override fun accept(ak1: PaymentsEvent) {
        holder.set(ak1)
    }
}
