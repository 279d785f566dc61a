/*
 * Resets each connected device on the payment device, then disconnects through the connector; no
 * connected device means a BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable
import javax.inject.Inject

class DisconnectFlow @Inject constructor(
        val disconnectService: PaymentDevice2,
        val deviceRepository : DeviceConnector
) {

    fun disconnectIfConnected(): Completable {
        return deviceRepository.connectedDevices
                .asObservable()
                .switchIfEmpty(Observable.error { BondingException() })
                .flatMapCompletable { disconnectService.resetDevice(it).andThen(rxCompletable {
                    deviceRepository.disconnect()
                })}
    }
}
