package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler

/**
 * Cancels challenge verification of the payment transaction
 *
 */
internal class PaymentChallengeCancelAction(private val handler: IAuthChallengeHandler) {
    /**
     * Declines the pending challenge through the handler supplied at construction.
     */
    suspend operator fun invoke() {
        handler.cancel()
    }
}
