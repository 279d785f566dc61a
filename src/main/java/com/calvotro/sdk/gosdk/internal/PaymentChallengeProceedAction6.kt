package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler

/**
 * Proceeds challenge verification of the payment transaction
 *
 */
internal class PaymentChallengeProceedAction6(private val handler: IAuthChallengeHandler) {
    /**
     * Accepts the pending challenge so the payment transaction can continue.
     */
    suspend operator fun invoke() {
        handler.proceed()
    }
}
