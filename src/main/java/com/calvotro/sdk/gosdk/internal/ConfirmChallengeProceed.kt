/*
 * Reports the current challenge type as a payment failure: it maps the type to a CloverError and
 * passes that to onPaymentError.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.PaymentChallenge

internal class ConfirmChallengeProceed(
    val onPaymentError: (CloverError) -> Unit,
    val currentChallengeType: PaymentChallenge.Type,
) {
    operator fun invoke() {
        onPaymentError(currentChallengeType.toCloverTransactionError())
    }
}
