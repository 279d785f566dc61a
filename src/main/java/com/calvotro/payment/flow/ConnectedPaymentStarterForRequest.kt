/*
 * Sends a display message in the given language to the payment device, but only after the device
 * connector's stream yields at least one connected device; otherwise it fails with
 * BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.Language
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class ConnectedPaymentStarterForRequest @Inject constructor(
        private val paymentService: PaymentDevice2,
        private val deviceRepository: DeviceConnector
) {

    fun runAfterDeviceCheck(
            language: Language
    ): Completable {
            // If connectedDevices never completes, sendDisplayMessage is never subscribed.
            return deviceRepository.connectedDevices
                    .asObservable()
                    .switchIfEmpty(Observable.error(BondingException()))
                    .ignoreElements()
                    .concatWith(paymentService.sendDisplayMessage(language))
    }

}
