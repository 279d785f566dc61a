/*
 * Answers every payment challenge by proceeding with it. A signature-capture challenge is first
 * recorded as SIGNATURE_REQUIRED in the shared issue list and given an empty stroke list. The
 * payment then continues without a drawn signature, while the final response still reports the
 * issue.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.models.PaymentChallenge
import timber.log.Timber

internal class PaymentChallengeHandler(
    private val payResponseIssues: MutableList<PaymentIssueEnum>
) : (PaymentChallenge) -> Unit {
    override fun invoke(challenge: PaymentChallenge) {
        Timber.d("chargeKeyedInCard: onPaymentChallenge: $challenge.type")
        val challengeType = challenge.type
        if (challengeType is PaymentChallenge.Type.SignatureCaptureRequired) {
            payResponseIssues.add(PaymentIssueEnum.SIGNATURE_REQUIRED)
            challengeType.captureSignature(emptyList())
            challenge.proceed()
        } else {
            Timber.d("chargeCardReader: Unknown PaymentChallenge..Proceeding")
            challenge.proceed()
        }
    }
}
