package com.calvotro.sdk.gosdk.models

/**
 * Represents a particular payment challenge where the user is required to do something before the payment can be
 * charged
 */
abstract class PaymentChallenge(
    val type: Type,
) {
    /** Completes the challenge and lets the payment complete */
    abstract fun proceed()

    /** Cancel the challenge and the payment linked to it */
    abstract fun cancel()

    /**
     * The string form of a challenge is only its type name, so two challenges of the same type
     * print alike.
     */
    override fun toString() = type.asString()

    sealed interface Type {
        /** Readable name of the challenge type */
        fun asString(): String =
            when (this) {
                // Singleton object, so matched by equality; its simple class name gives
                // "DuplicatePayment".
                DuplicatePayment -> {
                    // The elvis fallback only guards a null result and yields an empty name.
                    javaClass.simpleName ?: ""
                }
                is SignatureCaptureRequired -> {
                    "SignatureRequired"
                }
                else -> {
                    // Data classes land here, so the name includes their fields, e.g.
                    // "CVVMismatch(result=N)".
                    this.toString()
                }
            }

        /** The challenge is raised if the transaction entered is a potential duplicate */
        object DuplicatePayment : Type

        /** The challenge is raised if the CVV entered does not match the card */
        data class CVVMismatch(val result: String) : Type

        /** The challenge is raised if the AVS entered does not match the card */
        data class AVSMismatch(val result: String) : Type

        /** The challenge is raised if the amount charged successfully is less than what is asked for.
         * This can happen if the remaining balance on the card is less than the total,
         * in that case argument [paidAmount] represents what is actually paid */
        data class PartialAuth(val paidAmount: Long, val remainingAmount: Long) : Type

        /** The challenge is raised if a signature is required as part of the transaction.
         * In this case, the function [captureSignature] must be called with [strokes] represented by an array of streaks.
         * Each streak is represented by a pair of x and y coordinates of strokes created on screen */
        interface SignatureCaptureRequired : Type {
            /**
             * Each inner IntArray is one point; an Array of points forms one streak, and the list
             * holds all streaks.
             */
            fun captureSignature(strokes: List<Array<IntArray>>)
        }

        /** All challenges represented by this class are not defined yet */
        data class Undefined(val type: String) : Type
    }
}
