/*
 * Reports a missing signature by converting SignatureWasNotCapturedError into a CloverError and
 * passing it to the payment error callback.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.internal.validations.SignatureWasNotCapturedError
import com.calvotro.sdk.gosdk.model.CloverError

internal class VerifyCvmSignatureNotCaptured(
    private val onPaymentError: (CloverError) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPaymentError.invoke(SignatureWasNotCapturedError.toCloverTransactionError())
    }
}
