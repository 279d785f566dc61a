/*
 * Sends an alert request for a card account type to the payment device, but only after the
 * connected-devices flow completes. If that flow completes empty, the result fails with
 * BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.CardAccountType

import io.reactivex.Completable
import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.rx2.asObservable

class PaymentCanceller @Inject constructor(
    private val paymentService: PaymentDevice2,
    private val deviceManager: DeviceConnector
) {

    fun submitRequest(
        accountType: CardAccountType
    ): Completable {
        // ignoreElements drops each device handle, so only completion or error matters.
        // handleAlert is subscribed only after that completion and never runs if an error comes
        // first.
        return deviceManager.connectedDevices.asObservable().switchIfEmpty(Observable.error(BondingException()))
            .ignoreElements().concatWith(paymentService.handleAlert(accountType)!!)
    }
}
