/*
 * Performs the same unwrap as AuthResponseExtractor, but first logs both the event status and the
 * inner response status through CommonLog with the owning orchestrator.
 */
package com.calvotro.payment.factories

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import io.reactivex.functions.Function

internal class AuthResponseMapper(private val owner: PaymentOrchestrator) : Function<AuthResponseEvent, AuthResponse> {

    override fun apply(l1: AuthResponseEvent): AuthResponse {
        CommonLog.debug(owner, "Mapped auth response to " + l1.status + ", " + l1.authResponse.status)
        return l1.authResponse
    }
}
