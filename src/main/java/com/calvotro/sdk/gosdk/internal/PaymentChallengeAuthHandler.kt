/*
 * Adapts impl.paymentChallengeOnAuthChallenge to a two-argument callback. It forwards each
 * challenge type and its handler along with the caller's mutable payResponseIssues list.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.model.ChallengeType

internal class PaymentChallengeAuthHandler(
    private val impl: GoSdkImpl,
    private val payResponseIssues: MutableList<PaymentIssueEnum>
) : (ChallengeType, IAuthChallengeHandler) -> Unit {
    override fun invoke(type: ChallengeType, authChallengeHandler: IAuthChallengeHandler) {
        impl.paymentChallengeOnAuthChallenge(type, payResponseIssues, authChallengeHandler)
    }
}
