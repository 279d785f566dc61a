/*
 * Builds the payment challenges raised after an authorization and maps challenge types both ways:
 * server challenge types into model types, and each model type into a VoidReason. Challenge
 * objects just forward cancel, proceed and signature capture to supplied callbacks. The AVS, CVV
 * and partial-auth checks each read the payment response and return null when no challenge
 * applies.
 */
package com.calvotro.sdk.gosdk.internal.mappers

import com.calvotro.sdk.gosdk.android_core.model.enums.CVVResult
import com.calvotro.sdk.gosdk.model.AvsResult
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.models.PaymentChallenge
import com.calvotro.sdk.gosdk.models.PaymentChallenge.Type
import com.calvotro.sdk.gosdk.models.PaymentChallenge.Type.SignatureCaptureRequired
import com.calvotro.sdk.gosdk.service.util.CardVerificationUtil
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payments.PaymentResponse2

internal fun createPaymentChallenge(
    type: PaymentChallenge.Type,
    onCancel: () -> Unit,
    onProceed: () -> Unit,
): PaymentChallenge {
    return object : PaymentChallenge(type) {
        override fun cancel() {
            onCancel()
        }

        override fun proceed() {
            onProceed()
        }
    }
}

internal fun createSignatureRequiredCapturer(
    onCaptureSignature: (signatureStrokes: List<Array<IntArray>>) -> Unit,
): SignatureCaptureRequired {
    return object : SignatureCaptureRequired {
        override fun captureSignature(signatureStrokes: List<Array<IntArray>>) {
            onCaptureSignature(signatureStrokes)
        }
    }
}

/**
 * Only DUPLICATE_PAYMENT has a dedicated type. Any other value becomes Undefined carrying its enum
 * name, and null carries a fixed message.
 */
internal fun ChallengeType?.toPaymentChallengeType(): Type {
    return when (this) {
        ChallengeType.DUPLICATE_PAYMENT -> Type.DuplicatePayment
        else -> Type.Undefined(this?.name ?: "Undefined challenge: null type")
    }
}

/**
 * Exhaustive over Type's subclasses, so a new subclass fails to compile until it gets a reason;
 * AVS and CVV mismatches both map to USER_CANCEL.
 */
internal fun Type.toVoidReason(): VoidReason = when (this) {
    is Type.DuplicatePayment -> VoidReason.REJECT_DUPLICATE
    is Type.AVSMismatch -> VoidReason.USER_CANCEL
    is Type.CVVMismatch -> VoidReason.USER_CANCEL
    is Type.PartialAuth -> VoidReason.REJECT_PARTIAL_AUTH
    is Type.SignatureCaptureRequired -> VoidReason.REJECT_SIGNATURE
    is Type.Undefined -> VoidReason.FAILED
}

// Returns the AVS, CVV and partial auth challenges raised by this payment response
internal fun PaymentResponse2.getChallengeTypes(request: PayRequest): List<Type> =
    listOfNotNull(
        getAVSMismatchChallenge(),
        getCVVMismatchChallenge(),
        getPartialAuthChallenge(request),
    )

/**
 * Any CVV result other than SUCCESS counts as a mismatch, named after that result.
 */
internal fun PaymentResponse2.getCVVMismatchChallenge(): Type.CVVMismatch? =
    when (
        val cvvResult: CVVResult = CardVerificationUtil.getCVVResult(cardTransaction)
    ) {
        CVVResult.SUCCESS -> null
        else -> Type.CVVMismatch(cvvResult.name)
    }

/**
 * A null result, a full match, zip-only matches and service failure or unavailability raise no
 * challenge; every other AVS result does.
 */
internal fun PaymentResponse2.getAVSMismatchChallenge(): Type.AVSMismatch? =
    when (
        val avsResult: AvsResult? = CardVerificationUtil.getModelAvsResult(cardTransaction)
    ) {
        null,
        AvsResult.SUCCESS,
        AvsResult.ZIP_CODE_MATCH,
        AvsResult.ZIP_CODE_MATCH_ADDRESS_NOT_CHECKED,
        AvsResult.SERVICE_FAILURE,
        AvsResult.SERVICE_UNAVAILABLE -> null
        else -> Type.AVSMismatch(avsResult.name)
    }

/**
 * Null tips count as 0. Request 1000 plus tip 200 against authorized 700 plus tip 200 gives
 * PartialAuth(900, 300); an equal or larger authorization gives null.
 */
internal fun PaymentResponse2.getPartialAuthChallenge(request: PayRequest): Type.PartialAuth? {
    val totalAuthAmount = authorizedAmount + (tipAmount ?: 0L)
    val totalRequestedAmount =
        request.amount + (request.tipAmount ?: 0L)
    val remainingAmount = totalRequestedAmount - totalAuthAmount

    return if (totalAuthAmount < totalRequestedAmount) {
        Type.PartialAuth(totalAuthAmount, remainingAmount)
    } else {
        null
    }
}
