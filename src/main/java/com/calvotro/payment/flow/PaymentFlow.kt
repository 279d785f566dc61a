/*
 * Builds one reactive payment stream for each connected card device. It loads terminal, token and
 * current-payment settings, then picks either a keyed-in path or a device-driven secure-entry
 * path, and appends BIN lookups and final updates after that. Stages are chained with andThen and
 * concatWith, so each stage subscribes only after the one before it completes, and an error in any
 * stage ends the whole stream. Repository calls run inside runBlocking, which blocks whichever
 * thread emits the device or the event. A last flatMap records secure-entry key activity and turns
 * a user cancel into a DeclinedException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.core.PaymentService as EventHandler
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.error.DeclinedException
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardStage
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.PaymentEvent as Event
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.GlobalBinTransactionInfoEvent
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.SecEntryTypeInfo
import com.calvotro.payment.model.SecureEntryCanceledEvent
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model.TransactionType
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking

/**
 * gateway is the core PaymentService imported under the alias EventHandler, and every Observable
 * of payment events built below comes from it. The other dependencies supply settings or payment
 * data or record updates, and their property names do not match their types.
 */
class PaymentFlow @Inject constructor(
    private val gateway: EventHandler,
    private val deviceRepository: DeviceConnector,
    private val sessionRepository: PaymentGateway,
    private val configRepository: TokenService,
    private val cardRepository: PaymentService,
    private val keyRepository: TransactionRepository2
) {

    /**
     * The keyed path is used only when cardNumber and expiryDate are both non-empty, and cvv is
     * then passed on as given, even if null. Otherwise card details come from secure entry on the
     * device and these three arguments are ignored. cardBillingInfo reaches only the final
     * streamUpdates call.
     */
    fun startPayment(
        transactionType: TransactionType,
        cardBillingInfo: CardBillingInfo? = null,
        cardNumber: String? = null,
        expiryDate: String? = null,
        cvv: String? = null,
    ): Observable<Event> {
        // Each device emitted by connectedDevices starts its own full flow through flatMap, so
        // several emissions would run interleaved flows. switchIfEmpty fires only when the source
        // completes without emitting anything; a source that never emits and never completes just
        // waits.
        return deviceRepository.connectedDevices
            .asObservable()
            // fail immediately if no device is connected
            .switchIfEmpty(Observable.error { BondingException() })
            .flatMap {
                // The settings below are fetched once per emitted device, while the chain is being
                // assembled and before any of the gateway streams are subscribed.
                runBlocking {
                    // get terminal config and available transaction config
                    val terminalConfig = sessionRepository.fetchSettings()
                    // The token details depend on terminal params from the settings, so this call
                    // must follow fetchSettings.
                    val transactionConfig = configRepository.fetchTokenDetails(terminalConfig.terminalParams)
                    // load current payment
                    val currentPayment = cardRepository.loadCurrentPayment()
                    // PIN bypass is decided once here, by checking the transaction rules against
                    // the terminal params as a map, and it affects only the PIN step of the device
                    // path.
                    val pinBypassAllowed =
                        transactionConfig.getTransactionRules()!!.isValid(terminalConfig.terminalParams.toMap<String?, String?>())
                    // get payment options
                    val settingsConfig = keyRepository.cancelPayment(currentPayment)
                    // Only the preAuth flag of this result is read, and it matters only on the
                    // keyed path.
                    val preAuthEnabled = settingsConfig.isPreAuthEnabled

                    // isNullOrEmpty treats null and "" alike. For example, a card number with an
                    // expiryDate of "" falls through to the device path.
                    val paymentFlow: Observable<Event> = if (!cardNumber.isNullOrEmpty() && !expiryDate.isNullOrEmpty()) {
                        // key entered payment
                        if (preAuthEnabled) {
                            // preAuth
                            // preAuth must first link to card
                            gateway.linkAccount(it, cardNumber, expiryDate, cvv)!!
                                .andThen(
                                    gateway.streamTransactions(
                                        it, transactionConfig.getTransactionRules()!!, SecEntryTypeInfo(
                                            SecureEntryField.PIN,
                                            scanChipRemoval = false,
                                            allowBypass = false,
                                            terminalParams = terminalConfig.terminalParams
                                        )
                                    )
                                )
                        } else {
                            //link only
                            gateway.linkAccount(it, cardNumber, expiryDate, cvv)!!.toObservable()
                        }
                    } else {
                        // The device path runs strictly in order: card number, expiry date, CCV,
                        // then PIN. Card number and expiry never allow bypass. The CCV stage alone
                        // is retried: a DeclinedException whose declineInfo is CCV resubscribes
                        // that stream with no retry limit, while any other error ends the flow.
                        gateway.startTransaction(it, transactionConfig.getTransactionRules()!!, terminalConfig.terminalParams.toMap<String?, String?>())
                            .andThen(
                                gateway.streamTransactions(
                                    it, transactionConfig.getTransactionRules()!!, SecEntryTypeInfo(
                                        SecureEntryField.CARD_NUMBER,
                                        allowBypass = false,
                                        transactionType = transactionType,
                                        terminalParams = terminalConfig.terminalParams,
                                        aidScreen = true
                                    )
                                )
                            )
                            .concatWith(
                                gateway.streamTransactions(
                                    it, transactionConfig.getTransactionRules()!!, SecEntryTypeInfo(
                                        SecureEntryField.EXPIRY_DATE,
                                        allowBypass = false,
                                        transactionType = transactionType,
                                        terminalParams = terminalConfig.terminalParams,
                                        aidScreen = true
                                    )
                                )
                            )
                            .concatWith(
                                gateway.streamTransactions(
                                    it, transactionConfig.getTransactionRules()!!, SecEntryTypeInfo(
                                        SecureEntryField.CCV,
                                        allowBypass = isNotIpg(currentPayment),
                                        transactionType = transactionType,
                                        terminalParams = terminalConfig.terminalParams,
                                        aidScreen = true
                                    )
                                ).retry { throwable ->
                                    throwable is DeclinedException && throwable.declineInfo == SecureEntryField.CCV
                                }

                            )
                            .concatWith(
                                gateway.streamTransactions(
                                    it,
                                    transactionConfig.getTransactionRules()!!,
                                    SecEntryTypeInfo(
                                        SecureEntryField.PIN,
                                        scanChipRemoval = false,
                                        allowBypass = pinBypassAllowed,
                                        terminalParams = terminalConfig.terminalParams,
                                        aidScreen = true
                                    )
                                )
                            )
                    }
                    // stream payment and process events
                    paymentFlow.concatWith(
                        gateway.fetchRegionalRules(
                            it, transactionConfig.getRegionalRules(), terminalConfig.terminalParams.toMap<String?, String?>()
                        ).flatMap { cardRebuildEvent ->
                            // look up possible transactions for the first 6 digits of the card number
                            runBlocking {
                                // This phase starts only after paymentFlow completes. For each
                                // card rebuild event, candidate BIN buckets are looked up by the
                                // first six digits, and a null result adds no events for that
                                // card.
                                val globalBin6Info = cardRepository.fetchTransactions(
                                    cardRebuildEvent.first6, terminalConfig.terminalParams
                                )
                                // query bin info for each result (if any)
                                return@runBlocking if (globalBin6Info != null) {
                                    // Each item emitted by queryHistory supplies the globalBin and
                                    // bucketType used for the network lookup below.
                                    gateway.queryHistory(
                                        it, globalBin6Info.toMutableList<BinBucket?>(), terminalConfig.terminalParams.toMap<String?, String?>()
                                    ).flatMap { boost ->
                                        runBlocking {
                                            // transactionType is part of the lookup, so the same
                                            // BIN can give different results for different
                                            // transaction types.
                                            val binFromNetwork: GlobalBinInfo? = keyRepository.lookupBin(
                                                boost.globalBin,
                                                boost.bucketType,
                                                transactionType
                                            )
                                            // emit an event only when bin info was found
                                            if (binFromNetwork != null) {
                                                // A match is wrapped so it travels in the same Event
                                                // stream as the secure-entry events.
                                                return@runBlocking Observable.just(GlobalBinTransactionInfoEvent(binFromNetwork))
                                            } else {
                                                // A missing BIN result is dropped without an error,
                                                // so the flow carries on to streamUpdates.
                                                return@runBlocking Observable.empty()
                                            }
                                        }
                                    }
                                } else {
                                    // With no candidate buckets this card rebuild event
                                    // contributes nothing.
                                    Observable.empty()
                                }
                            }
                        }
                    ).concatWith(
                        gateway.streamUpdates(
                            it, transactionConfig.getTransactionRules()!!.fetchPaymentRecord(terminalConfig), cardBillingInfo,
                            currentPayment.transarmorKey?.id, transactionType
                        )
                    )
                }
            }
            .flatMap { event ->
                when (event.type) {
                    // These three events pass through unchanged; doOnNext records KEY_PRESS as
                    // each one is delivered downstream, and the delivery waits until the update
                    // finishes.
                    EventType.SECURE_ENTRY_KEYPRESS, EventType.SECURE_ENTRY_BYPASS, EventType.SECURE_ENTRY_COMPLETE -> {
                        // record the key press when the event is emitted
                        return@flatMap Observable.just(event).doOnNext {
                            runBlocking {
                                keyRepository.updateRecord(CardStage.KEY_PRESS)
                            }
                        }
                        // handle user input cancel
                    }
                    // The record is updated before the error is created, so a cancel is recorded
                    // the same way as a key press.
                    EventType.SECURE_ENTRY_CANCELED -> {
                        // The error ends the merged stream, so no later events reach the
                        // subscriber. The subscriber sees x84_CANCELLED together with the field
                        // that was being entered.
                        return@flatMap runBlocking {
                            keyRepository.updateRecord(CardStage.KEY_PRESS)
                            // throw DeclinedException on cancel to indicate flow should stop
                            Observable.error(
                                DeclinedException(
                                    (event as SecureEntryCanceledEvent).secureEntryField,
                                    ErrorCode2.x84_CANCELLED
                                )
                            )
                        }
                    }
                    else -> {
                        // send all events that are not user input
                        Observable.just(event)
                    }
                }
            }
    }

    /**
     * The comparison ignores case, so "IPG" or "Ipg" returns false and disables CCV bypass. A null
     * gatewayType compares unequal and returns true.
     */
    private fun isNotIpg(payment: Merchant2): Boolean {
        return !"ipg".equals(
            payment.gatewayInfo.gatewayType,
            true
        )
    }
}
