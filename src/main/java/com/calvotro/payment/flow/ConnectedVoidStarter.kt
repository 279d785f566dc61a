/*
 * Registers a device with the given request once the device connector's stream has emitted at
 * least one connected device and completed; an empty stream fails with BondingException instead.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.sdk.v3.payments.v
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class ConnectedVoidStarter @Inject constructor(
        private val paymentService: PaymentDevice2,
        private val deviceRepository: DeviceConnector
) {

    fun runAfterDeviceCheck(
            request: v
    ): Completable {
            // Emitted devices are discarded; they only gate the registerDevice call.
            return deviceRepository.connectedDevices
                    .asObservable()
                    .switchIfEmpty(Observable.error(BondingException()))
                    .ignoreElements()
                    .concatWith(paymentService.registerDevice(request))
    }
}
