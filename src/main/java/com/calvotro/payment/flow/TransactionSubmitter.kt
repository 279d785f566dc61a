/*
 * Pushes key updates to each connected device and completes once every device has been handled.
 * The connected-device flow is turned into an Observable, and an empty stream becomes a
 * BondingException. For each device, settings and token details are fetched, then passed with l as
 * a CashBackParam to updateKeys.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.CashBackParam
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking

class TransactionSubmitter @Inject constructor(val submissionClient: PaymentDevice2,
                                               private val deviceConnector: DeviceConnector,
                                               val paymentService: TokenService,
                                               val paymentStore: PaymentGateway) {

    fun submit(l: Long): Completable {
        return deviceConnector.connectedDevices
            .asObservable()
            .switchIfEmpty(Observable.error { BondingException() }).flatMapCompletable { f ->
                runBlocking {
                    val kernelConfig = paymentStore.fetchSettings()
                    val map = paymentService.fetchTokenDetails(kernelConfig.terminalParams)
                    submissionClient.updateKeys(f, CashBackParam(l, kernelConfig.terminalParams, map))
                }
            }
    }
}
