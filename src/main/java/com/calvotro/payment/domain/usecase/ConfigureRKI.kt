/*
 * Runs key injection on every connected reader. If no devices are emitted, the result fails with
 * BondingException; otherwise each device runs its steps in its own coroutine-backed Completable,
 * and flatMapCompletable fails the whole operation if any device fails.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable

class ConfigureRKI @Inject constructor(
    private val deviceOperations: DeviceOperations,
    private val paymentService: PaymentService,
    private val paymentGateway: PaymentGateway,
    private val deviceManager: DeviceManager2,
    tokenService: TokenService
) {
    /** Injects the merchant's keys into each connected reader: key request from the reader, keys from the cloud, back into the reader. */
    operator fun invoke(): Completable = deviceManager.connectedDevices.asObservable()
        .switchIfEmpty(Observable.error(BondingException()))
        .flatMapCompletable { device ->
            rxCompletable {
                // Loaded once per device; its id is later passed as the merchant id.
                val merchant = paymentService.loadCurrentPayment()
                // The double-bang turns a null key payload into a NullPointerException, which
                // fails this device's Completable.
                paymentGateway.processPayment(merchant, device, deviceOperations.loadKeys(device).await()!!)
                val params = paymentGateway.fetchSettings().terminalParams
                // queryState takes a HashMap with nullable keys and values, so the settings map is
                // copied into a new one.
                val request = deviceOperations.queryState(device, HashMap<String?, String?>(params)).await()!!
                // A missing serial number is sent as an empty string.
                val keys = paymentGateway.lookupCard(request, device.deviceInfo.serialNumber.orEmpty())
                deviceOperations.sendCommand(device, keys, merchant.id).await()
            }
        }
}
