/*
 * Turns the connected-device flow into a merged RxJava stream of card-removal events, with one
 * state watcher per device, and saves the card stage as events arrive and as each device's stream
 * ends.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.error.BondingException
import com.calvotro.payment.device.DeviceConnector as DeviceSource
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model.CardStage
import com.calvotro.payment.model.RemoveCardEvent
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking

class DeviceConnector @Inject constructor(private val deviceManager: PaymentDevice2,
                                          private val deviceSource: DeviceSource,
                                          private val terminal: TransactionRepository2) {

    fun observeDevices(): Observable<RemoveCardEvent?> {
        return deviceSource.connectedDevices
                .asObservable()
                // no connected device at all is reported as an error
                .switchIfEmpty(Observable.error { BondingException() })
                .flatMap {
                    // A null from watchState throws NullPointerException here, which ends the
                    // whole merged stream with an error.
                    deviceManager.watchState(it)!!
                            .doOnNext {
                                // runBlocking holds the emitting thread until
                                // WAIT_FOR_CARD_REMOVAL is saved, so each event reaches
                                // subscribers only after the record is updated.
                                runBlocking {
                                    terminal.updateRecord(CardStage.WAIT_FOR_CARD_REMOVAL)
                                }
                            }
                            .doOnComplete {
                                // This runs once per device, when that device's state stream
                                // completes, not when the whole merged stream ends.
                                runBlocking {
                                    terminal.updateRecord(CardStage.CARD_REMOVAL_COMPLETE)
                                }
                            }
                }
    }
}
