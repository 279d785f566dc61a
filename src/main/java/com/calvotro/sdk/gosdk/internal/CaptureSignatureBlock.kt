/*
 * Wraps one signature capture as a suspend function value. When invoked, it runs the
 * captureSignature use case of GoSdkImpl with the stored payment id, order id and strokes, and a
 * false flag.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CaptureSignature

internal class CaptureSignatureBlock(
    private val paymentId: String,
    private val orderId: String,
    private val signatureStrokes: List<Array<IntArray>>,
    private val impl: GoSdkImpl
) : suspend () -> Unit {
    override suspend fun invoke() {
        impl.captureSignature.execute(
            CaptureSignature.Params(
                paymentId,
                orderId,
                signatureStrokes,
                false
            )
        )
    }
}
