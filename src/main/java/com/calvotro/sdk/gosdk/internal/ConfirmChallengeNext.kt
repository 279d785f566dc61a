/*
 * Steps through payment challenges one at a time. The head of unprocessedChallengeTypes is the one
 * just handled and is dropped. If nothing remains, onChallengesComplete runs; otherwise
 * confirmPaymentChallenges is called again with the rest and the same callbacks.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.models.PaymentChallenge
import timber.log.Timber

internal class ConfirmChallengeNext(
    private val unprocessedChallengeTypes: List<PaymentChallenge.Type>,
    private val currentChallengeType: PaymentChallenge.Type,
    private val onChallengesComplete: () -> Unit,
    private val sdk: GoSdkImpl,
    private val orderId: String,
    private val payResponse: PayResponse,
    private val onPaymentChallenge: (PaymentChallenge) -> Unit,
    private val onPaymentError: (CloverError) -> Unit,
) {
    operator fun invoke() {
        val challengesTypesToConfirm =
            unprocessedChallengeTypes.drop(1)

        Timber.d("Challenge proceeded: $currentChallengeType, count of challenges left to confirm: ${challengesTypesToConfirm.size}")

        // For example, [A, B] leaves [B] and starts another round, [A] leaves [] and completes,
        // and an empty list also completes.
        if (challengesTypesToConfirm.isEmpty()) {
            onChallengesComplete()
        } else {
            sdk.confirmPaymentChallenges(
                orderId,
                payResponse,
                challengesTypesToConfirm,
                onPaymentChallenge,
                onPaymentError,
                onChallengesComplete,
            )
        }
    }
}
