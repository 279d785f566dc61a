/*
 * Function object that forwards a challenge cancel to the wrapped signature-capture cancel
 * callback.
 */
package com.calvotro.sdk.gosdk.internal

internal class VerifyCvmChallengeCancel(
    private val onSignatureCaptureCancel: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSignatureCaptureCancel.invoke()
    }
}
