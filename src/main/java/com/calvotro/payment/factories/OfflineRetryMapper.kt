/*
 * Decides, from the offline settings, whether an over-threshold authorization event needs a user
 * prompt or can continue directly.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.PaymentMode
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class OfflineRetryMapper(
    private val response: StatusHolder,
    private val owner: PaymentOrchestrator
) : Function<OfflineSettings, ObservableSource<Any>> {

    override fun apply(ch1: OfflineSettings): ObservableSource<Any> {
        // The response must be an AuthChallengeEvent, or this cast throws.
        val h1 = response as AuthChallengeEvent
        if (h1.status == EventType.OVER_OFFLINE_THRESHOLD) {
            // Continue without a prompt unless the over-threshold prompt applies
            if (!(ch1.offlinePaymentsOverPromptThreshold &&
                    ch1.supportedOfflineMode != PaymentMode.STORE_N_FORWARD &&
                    !ch1.bypassOfflinePrompt)
            ) {
                // For example, with the prompt flag off, or the mode STORE_N_FORWARD, or the
                // bypass flag on, an OK ResultEvent for the same status goes straight to
                // cvmClient.
                return owner.cvmClient.dispatch(ResultEvent(h1.status, ResultEvent.Outcome.OK)).toObservable()
            }
        }
        // Reached for any other status and for the prompt case, where the user answers the
        // challenge.
        return owner.promptAuthChallenge(h1).toObservable()
    }
}
