/*
 * Defers completion by holding one PayResponse and passing that same stored response to the
 * completion callback when invoked.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.PayResponse

internal class VerifyCvmPaymentComplete(
    private val onPaymentComplete: (PayResponse) -> Unit,
    private val payResponse: PayResponse,
) : () -> Unit {
    override fun invoke() {
        onPaymentComplete.invoke(payResponse)
    }
}
