/*
 * Syncs each connected device's clock: read its status, fetch server time from the gateway with
 * that status, then write that time to the device; no connected device gives BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model2.PaymentGateway
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class TimeSyncFlow @Inject constructor(
        private val deviceRepository: DeviceConnector,
        val timeService: PaymentGateway,
        val processor: DeviceOperations
) {

    fun syncTime(): Completable {
        return deviceRepository.connectedDevices
                .asObservable()
                .switchIfEmpty(Observable.error(BondingException()))
                .flatMapSingle {
                    // Pairs the device and its status for the next stage.
                    processor.readStatus(it).map { deviceState ->
                        it to deviceState
                    }
                }
                .flatMapSingle {
                    // Blocks the delivering thread until fetchServerTime returns; the Single from
                    // syncClock is what flatMapSingle subscribes to.
                    runBlocking {
                        val serverTime = timeService.fetchServerTime(it.second)
                        processor.syncClock(it.first, serverTime)
                    }
                }
            .ignoreElements()
    }
}
