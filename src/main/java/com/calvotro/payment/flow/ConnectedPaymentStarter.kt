/*
 * Checks that the device connector reports at least one connected device before writing a record
 * for an application identifier to the payment device. The connected-device stream is adapted to
 * Rx, an empty stream becomes a BondingException, and the write Completable runs only after that
 * check completes.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class ConnectedPaymentStarter @Inject constructor(
        private val paymentService: PaymentDevice2,
        private val deviceRepository: DeviceConnector,
        paymentGateway: PaymentGateway,
        transactionRepository: TransactionRepository2,
        tokenService: TokenService,
        paymentStore: PaymentService

) {

    fun runAfterDeviceCheck(identifier: ApplicationIdentifier2): Completable {
            // writeRecord is called when this chain is built, but it is subscribed only after
            // connectedDevices completes.
            return deviceRepository.connectedDevices
                    .asObservable()
                    .switchIfEmpty(Observable.error(BondingException()))
                    .ignoreElements()
                    .concatWith(paymentService.writeRecord(identifier))
    }
}
