/*
 * Starts a charge with DCC information. Each handle from the connected-device stream gets freshly
 * fetched settings and token details, which are packed with the DCC info into a DccParam and
 * passed to loadConfig. Settings come first because their terminalParams feed the token lookup.
 * runBlocking makes these fetches block the emitting thread, and flatMapCompletable merges each
 * device's Completable into the one returned.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.DccParam
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.sdk.v3.payments.i as SdkDccInfo
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class SaleWorkflow @Inject constructor(val processor: PaymentDevice2,
                                       private val devices: DeviceConnector,
                                       val orders: PaymentGateway,
                                       val gateway: TokenService,
                                       paymentService: PaymentService) {

    fun charge(dccInfo: SdkDccInfo): Completable {
        return devices.connectedDevices.asObservable()
            .switchIfEmpty(Observable.error { deviceNotFoundError() })
            .flatMapCompletable { device: DeviceHandle ->
                runBlocking {
                    val kernelConfig = orders.fetchSettings()
                    val regionalProcessor = gateway.fetchTokenDetails(kernelConfig.terminalParams)
                    processor.loadConfig(deviceHandle = device,
                            dccParam = DccParam(dccInfo = dccInfo,
                                    params = kernelConfig.terminalParams,
                                    regionalProcessor = regionalProcessor))
                }
            }
    }

    private fun deviceNotFoundError() = BondingException()

}
