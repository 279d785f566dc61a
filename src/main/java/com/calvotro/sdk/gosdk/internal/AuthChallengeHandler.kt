/*
 * Adapts the auth-challenge callback into a call on GoSdkImpl, forwarding the challenge type and
 * handler together with the issue list shared across one payment.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum

internal class AuthChallengeHandler(
    private val impl: GoSdkImpl,
    private val payResponseIssues: MutableList<PaymentIssueEnum>
) : (ChallengeType, IAuthChallengeHandler) -> Unit {
    override fun invoke(type: ChallengeType, handler: IAuthChallengeHandler) =
        impl.paymentChallengeOnAuthChallenge(type, payResponseIssues, handler)
}
