/*
 * Unwraps the AuthResponse carried by an AuthResponseEvent, for use as a stateless map function in
 * Rx chains.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import io.reactivex.functions.Function

internal object AuthResponseExtractor : Function<AuthResponseEvent, AuthResponse> {

    override fun apply(l1: AuthResponseEvent): AuthResponse {
        return l1.authResponse
    }
}
