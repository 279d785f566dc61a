/*
 * Converts any error into a PaymentsEvent with FAILURE status, the error's message (null when the
 * Throwable has none) and the request's multiUse flag, for use with onErrorReturn.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.sdk.v3.payments.PaymentsEvent
import com.calvotro.sdk.v3.payments.Status
import io.reactivex.functions.Function

internal class FailureResponseMapper(private val request: TokenizeCardRequest2) : Function<Throwable, PaymentsEvent> {

    override fun apply(e: Throwable): PaymentsEvent {
        return PaymentsEvent()
            .setMessage(e.message)
            .setStatus(Status.FAILURE)
            .setMultiUse(request.multiUse)
    }
}
