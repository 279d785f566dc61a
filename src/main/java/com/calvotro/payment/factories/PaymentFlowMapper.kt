/*
 * Post-sale step for flows that may also tokenize the card. A PAID response runs the gift-card
 * receipt step, then tokenization when a request is given, and always re-emits the original
 * AuthResponse.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.sdk.v3.payments.PaymentsEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

internal class PaymentFlowMapper(
    private val request: TokenizeCardRequest2?,
    private val owner: PaymentOrchestrator,
    private val token: String?,
    private val referenceId: String?,
    private val holder: AtomicReference<PaymentsEvent>
) :
    Function<AuthResponse, SingleSource<AuthResponse>> {

    override fun apply(k1: AuthResponse): SingleSource<AuthResponse> {
        val s = ""
        if (k1.status == PaymentStatus.PAID) {
            // Tokenization runs only when a TokenizeCardRequest2 was given; its result, whether a
            // success or a FAILURE event, is written into the shared holder rather than emitted.
            if (request != null) {
                val completable: Completable = owner.startGiftCardReceipt(token ?: s, k1)
                val observable: Observable<PaymentsEvent> = owner
                    .tokenizeCard(referenceId ?: s, request)
                    .map(ResultMapper(request))
                // A failure here is stored as a FAILURE event and does not fail the payment
                val observable1 = observable
                    .onErrorReturn(FailureResponseMapper(request))
                // The receipt step finishes before tokenization subscribes. onErrorComplete
                // swallows any remaining tokenization error, so it never replaces the sale result,
                // while a receipt error still fails the Single.
                return completable
                    .andThen(
                        observable1
                            .doOnNext(ResponseHolderSetter(holder))
                            .ignoreElements()
                            .onErrorComplete()
                            .andThen(Single.just<AuthResponse>(k1))
                    )
            }
            return owner.startGiftCardReceipt(token ?: s, k1)
                .andThen(Single.just<AuthResponse>(k1))
        }
        // Non-PAID responses skip both steps and pass straight through.
        return Single.just(k1)
    }
}
