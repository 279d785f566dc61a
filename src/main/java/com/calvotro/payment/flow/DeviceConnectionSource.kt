/*
 * Turns the connector's stream of connected devices into an Observable and reads each device's
 * firmware through the device store, emitting bytes as each read completes.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2 as PaymentDevice
import com.calvotro.payment.error.BondingException
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable

/**
 * Reads data from each connected payment device; fails with [BondingException] if none is connected.
 */
class DeviceConnectionSource @Inject constructor(
        private val deviceProvider: DeviceConnector,
        private val deviceStore: PaymentDevice
) {
    /**
     * The error fires only if the device stream completes without emitting; one failed firmware
     * read ends the whole stream with that error.
     */
    fun observeConnectedDevices(): Observable<ByteArray> {
        return deviceProvider.connectedDevices.asObservable()
                .switchIfEmpty(Observable.error(BondingException()))
                .flatMapSingle { device ->
                    deviceStore.readFirmware(device)
                }
    }
}
