/*
 * Turns a cancel request into a Completable that gives each connected device handle a surcharge
 * profile built from freshly fetched settings and token details. Settings are fetched first
 * because their terminalParams feed both the token lookup and storeSettings. The work runs under
 * runBlocking, so each device's fetches block the thread that delivers that emission.
 * flatMapCompletable merges the Completable for each device into the one returned.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.SurchargeParam
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class CancelWorkflow @Inject constructor(private val processor: PaymentDevice2,
                                         private val devices: DeviceConnector,
                                         val orders: PaymentGateway,
                                         val gateway: TokenService,
                                         private val summaryGateway: TransactionRepository2) {

    fun cancel(force: Boolean): Completable {
        // A device stream that completes without emitting becomes a BondingException error, so
        // cancel fails instead of completing with nothing done. The error is built lazily for each
        // subscription.
        return devices.connectedDevices.asObservable()
            .switchIfEmpty(Observable.error { cancelError() })
            .flatMapCompletable { device: DeviceHandle ->
                runBlocking {
                    val kernelConfig = orders.fetchSettings()
                    val regionalProcessor = gateway.fetchTokenDetails(kernelConfig.terminalParams)
                    processor.applyProfile(
                        deviceHandle = device,
                        surcharge = SurchargeParam(
                            forceTgd = force,
                            transactionSettings =
                                summaryGateway.storeSettings(kernelConfig.terminalParams),
                            terminalParams = kernelConfig.terminalParams,
                            regionalProcessor = regionalProcessor))
                }
            }
    }

    private fun cancelError() = BondingException()

}
