/*
 * Routes each card-reader result of a charge to its next step by event type. For GO_ONLINE and
 * APPROVED_OFFLINE, it sets a new session id and fetches the account service. It then chains a
 * lookup mapper and an authorization mapper, which share the same references for the session id,
 * amount and card summary. An offline decline becomes an error. A PIN request saves its details
 * and starts secure PIN entry. Any other event is passed on unchanged.
 */
package com.calvotro.payment.charge.flow.binder

import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.core.api.terminal.ApplicationIdentifier
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ApprovedOfflineResult
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardSummary
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GoOnlineResult
import com.calvotro.payment.model.PinRequiredResult
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.f
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class ChargeEventMapper(
    private val cardTokenRef: java.util.concurrent.atomic.AtomicReference<String>,
    private val processor: TransactionServiceBinder,
    private val pinResultRef: java.util.concurrent.atomic.AtomicReference<PinRequiredResult>,
    private val chargeRequest: CaptureRequest2,
    private val sessionIdRef: java.util.concurrent.atomic.AtomicReference<String>,
    private val authRef: java.util.concurrent.atomic.AtomicReference<TokenizeCardRequest2>,
    private val responseRef: java.util.concurrent.atomic.AtomicReference<CardSummary>,
    private val amountRef: java.util.concurrent.atomic.AtomicLong
) : (Any) -> ObservableSource<*> {
    override fun invoke(result: Any): ObservableSource<*> {
        // A value that is not a TypedResult fails here with a ClassCastException.
        val typedResult = result as TypedResult
        return when (typedResult.resultCode) {
            EventType.GO_ONLINE -> {
                // The new session id is stored before the account lookup, so the mappers chained
                // below read it from the shared reference.
                sessionIdRef.set(f.a())
                val cardData = (typedResult as GoOnlineResult).cardData
                // The card sequence is only passed on for Interac Canada EMV cards
                val cardSequence = if (cardData is EmvCardData && ApplicationIdentifier.fromString(cardData.paymentData.aid) == ApplicationIdentifier.INTERAC_CANADA) cardData.paymentData.cardSequence else null
                // The tokenize request is stored only when tokenizing was asked for; otherwise the
                // reference keeps whatever it held before.
                if (chargeRequest.tokenize) {
                    authRef.set(PaymentMapper.toPurchaseCard(chargeRequest.tokenizeOptions, cardData))
                }
                val accountFuture = processor.accountProvider.getService()
                // The account service result feeds GoOnlineMapper, and that result drives the
                // authorization mapper that emits the outgoing events.
                accountFuture.flatMap(GoOnlineMapper(chargeRequest, processor))
                    .flatMapObservable(AuthRequestMapper(
                        responseRef, cardData, chargeRequest, typedResult, cardTokenRef, processor, sessionIdRef, amountRef, cardSequence
                    ))
            }
            EventType.APPROVED_OFFLINE -> {
                sessionIdRef.set(f.a())
                val offlineResult = typedResult as ApprovedOfflineResult
                // Offline results whose data is not CardData fail this cast.
                val cardData = offlineResult.data as CardData
                // This is the same check as in the online branch: only an EMV card whose AID
                // parses to Interac Canada yields a card sequence; any other card gives null.
                val cardSequence = if ((cardData is EmvCardData) && (ApplicationIdentifier.fromString(cardData.paymentData.aid) == ApplicationIdentifier.INTERAC_CANADA)) {
                    cardData.paymentData.cardSequence
                } else {
                    null
                }
                val accountFuture = processor.accountProvider.getService()
                accountFuture.flatMap(SingleLookupMapper(chargeRequest, processor))
                    .flatMapObservable(ApprovedOfflineMapper(
                        responseRef, cardData, processor, chargeRequest, sessionIdRef, amountRef, cardSequence
                    ))
            }
            EventType.DECLINED_OFFLINE -> {
                // An offline decline ends the stream with the try-again error code.
                Observable.error(TerminalException(ErrorCode2.x13_TRY_AGAIN.code, "Offline Declined"))
            }
            EventType.PIN_REQUIRED -> {
                // The current session id is saved in the card-token reference before PIN entry
                // starts.
                cardTokenRef.set(processor.getSessionId())
                val pinResult = typedResult as PinRequiredResult
                // The PIN result is kept so a later PIN retry in the same flow can use its bypass
                // and last-try flags.
                pinResultRef.set(pinResult)
                processor.processor.beginSecureEntry(
                    PaymentMapper.addOptionalAmount(chargeRequest.amount, chargeRequest.tipAmount),
                    PaymentConverter2.toChargeKind(chargeRequest.chargeType),
                    pinResult.isAllowBypass,
                    pinResult.isLastTry,
                    pinResult.isLastPinWrong,
                    pinResult.isScanChipRemoval
                ).toObservable()
            }
            else -> {
                // Events with no special handling are emitted as they are.
                Observable.just(typedResult)
            }
        }
    }
}
