/*
 * Routes a ResultEvent to one of three actions by its type: cancelling through the payment
 * service, cancelling the card request, or recording the event in a coroutine. dispatch wraps the
 * routing in Completable.defer, so the chosen handler call runs again on each subscription rather
 * than when dispatch itself is called.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.core.PaymentService
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Dispatch event depending on its type.
 */
class EventDispatcher @Inject internal constructor(
    private val eventHandler: PaymentService,
    private val cardHandler: PaymentDevice2,
    private val eventLogger: TransactionRepository2
) {
    /**
     * Receives [ResultEvent] and processes it
     * @return Completable event that is produced after various processing
     * depending on event type.
     */
    fun dispatch(event: ResultEvent): Completable =
        Completable.defer { dispatchByType(event) }

    /**
     * Each branch returns a Completable, and `!!` turns a null handler result into a
     * NullPointerException inside defer, which reaches the subscriber as an error.
     */
    private fun dispatchByType(event: ResultEvent): Completable =
        when (event.type) {
            EventType.SECURE_ENTRY_BYPASS -> {
                eventHandler.cancelPayment(event)!!
            }
            EventType.OVER_OFFLINE_THRESHOLD,
            EventType.DUPLICATE_PAYMENT,
            EventType.TOKENIZE_CARD,
            EventType.CONFIRM_MID,
            EventType.CONFIRM_FISCAL_INVOICE,
            EventType.CONFIRM_INSTALLMENTS,
            EventType.CONFIRM_PLAN,
            EventType.CONFIRM_FINAL_AMOUNT -> {
                // This completes as soon as launch returns the Job, so it does not wait for
                // saveRecord to finish, and a failure inside saveRecord never reaches this
                // subscriber.
                Completable.fromCallable { launchEvent(event) }
            }
            EventType.CONFIRM_LAST_FOUR, EventType.TRY_AGAIN,
            EventType.OFFER_MERCHANT_FORCE -> {
                cardHandler.cancelRequest(event)!!
            }
            EventType.PIN_TRY_LIMIT_EXCEEDED -> {
                cardHandler.cancelRequest(event)!!
            }
            EventType.SHOW_CARD_REMOVAL_MESSAGE -> {
                cardHandler.cancelRequest(event)!!
            }
            else -> {
                // Any type not listed above gives an error Completable instead of completing.
                Completable.error(Throwable("Not supported Event Type"))
            }
        }

    @OptIn(DelicateCoroutinesApi::class)
    private fun launchEvent(event: ResultEvent): Job = GlobalScope.launch {
        eventLogger.saveRecord(event)
    }
}
