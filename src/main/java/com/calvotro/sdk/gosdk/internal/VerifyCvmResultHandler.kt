/*
 * Picks between a signature challenge and direct completion from a boolean check. When a challenge
 * is needed, it builds one from the signature-capture type plus cancel and proceed callbacks and
 * hands it to onPaymentChallenge. Otherwise the stored PayResponse goes straight to
 * onPaymentComplete.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.createPaymentChallenge
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.models.PaymentChallenge

import kotlin.jvm.internal.Ref

internal class VerifyCvmResultHandler(
    private val signatureCaptureRequired: PaymentChallenge.Type.SignatureCaptureRequired,
    private val onPaymentChallenge: (PaymentChallenge) -> Unit,
    private val onPaymentComplete: (PayResponse) -> Unit,
    private val payResponse: PayResponse,
    private val onSignatureCaptureCancel: () -> Unit,
    private val onSignatureCaptureProceed: (List<Array<IntArray>>?) -> Any?,
    private val capturedSignatureStrokes: Ref.ObjectRef<List<Array<IntArray>>?>,
) : (Boolean) -> Unit {
    override fun invoke(needsChallenge: Boolean) {
        if (needsChallenge) {
            val challenge = createPaymentChallenge(
                signatureCaptureRequired,
                VerifyCvmChallengeCancel(onSignatureCaptureCancel),
                VerifyCvmProceedChallenge(onSignatureCaptureProceed, capturedSignatureStrokes),
            )
            onPaymentChallenge.invoke(challenge)
        } else {
            onPaymentComplete.invoke(payResponse)
        }
    }
}
