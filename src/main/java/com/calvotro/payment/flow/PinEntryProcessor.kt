/*
 * Streams PIN secure-entry events from each connected device, loading settings and token rules
 * first. Each device handle is mapped inside runBlocking to the event handler's transaction
 * stream. Cancellation records a KEY_PRESS card stage and then fails with DeclinedException.
 * Keypress, complete and bypass events record the same stage before passing on, and all other
 * events pass unchanged. An empty device flow fails with BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.core.PaymentService as EventHandler
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.error.DeclinedException
import com.calvotro.payment.model.CardStage
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.PaymentEvent
import com.calvotro.payment.model.SecEntryTypeInfo
import com.calvotro.payment.model.SecureEntryCanceledEvent
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2

import io.reactivex.Observable

import java.util.concurrent.Callable

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable

class PinEntryProcessor @Inject constructor(
    val cloverConnector: EventHandler,
    private val deviceManager: DeviceConnector,
    val sessionRepository: PaymentGateway,
    private val transactionApi: TokenService,
    private val keyEventSender: TransactionRepository2
) {

    /**
     * The three arguments go straight into SecEntryTypeInfo together with the terminal parameters,
     * and the entry field is always PIN.
     */
    fun streamPinEvents(
        scanChipRemoval: Boolean,
        allowBypass: Boolean,
        applabel: String
    ): Observable<PaymentEvent> {

        // The Callable form builds the error lazily, so createError runs only when switchIfEmpty
        // subscribes to the fallback, that is, once the device flow has completed empty.
        return deviceManager.connectedDevices.asObservable().switchIfEmpty(
            Observable.error(
                Callable {
                    createError()
                }
            )
        ).flatMap { deviceHandle ->
            runBlocking {
                val kernelConfig = sessionRepository.fetchSettings()
                val otpken = transactionApi.fetchTokenDetails(kernelConfig.terminalParams)
                // runBlocking returns this Observable, and the outer flatMap merges it, so events
                // from several device handles can interleave.
                cloverConnector.streamTransactions(
                    deviceHandle,
                    otpken.getTransactionRules(),
                    SecEntryTypeInfo(
                        secEntryType = SecureEntryField.PIN,
                        scanChipRemoval = scanChipRemoval,
                        allowBypass = allowBypass,
                        terminalParams = kernelConfig.terminalParams,
                        appLabel = applabel
                    )
                ).flatMap {
                    when (it.type) {
                        // The stage is recorded before the error ends the whole stream. The cast
                        // assumes every SECURE_ENTRY_CANCELED event is a SecureEntryCanceledEvent,
                        // whose field is carried into the DeclinedException with the PIN-canceled
                        // code.
                        EventType.SECURE_ENTRY_CANCELED -> {
                            runBlocking { keyEventSender.updateRecord(CardStage.KEY_PRESS) }
                            Observable.error(
                                DeclinedException(
                                    (it as SecureEntryCanceledEvent).secureEntryField,
                                    ErrorCode2.xA5_PIN_ENTRY_CANCELED
                                )
                            )
                        }
                        EventType.SECURE_ENTRY_KEYPRESS, EventType.SECURE_ENTRY_COMPLETE, EventType.SECURE_ENTRY_BYPASS -> {
                            // doOnNext records the stage as each event is emitted, before
                            // downstream receives it, and it blocks the emitting thread until
                            // updateRecord returns.
                            Observable.just(it).doOnNext {
                                runBlocking { keyEventSender.updateRecord(CardStage.KEY_PRESS) }
                            }
                        }
                        else -> {
                            // Any other event type is forwarded without recording a card stage.
                            Observable.just(it)
                        }
                    }
                }
            }

        }
    }

    /**
     * Supplies the error for the no-device case and is invoked only from the lazy fallback above.
     */
    private fun createError(): Throwable {
        return BondingException()
    }
}
