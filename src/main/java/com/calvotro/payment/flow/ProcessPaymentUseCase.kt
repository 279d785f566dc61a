/*
 * Runs a payment on each connected device. For every device id it loads the gateway settings,
 * resets the repository session to obtain keys, and asks the device manager to execute the
 * operation with a MacGenerationParam built from the amount, type, terminal parameters and
 * application identifier. Each result the device stream returns is passed to endSession. With no
 * connected device the Completable fails with BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.MacGenerationParam
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class ProcessPaymentUseCase @Inject constructor(
    val device: TransactionRepository2,
    val repository: PaymentService,
    val settings: PaymentGateway,
    val deviceManager: PaymentDevice2,
    private val connector: DeviceConnector
) {

    fun processPayment(
        amount: Long,
        type: TransactionType,
        options: ApplicationIdentifier2
    ): Completable {
        return connector
            .connectedDevices
            .asObservable()
            .switchIfEmpty(Observable.error(BondingException()))
            .flatMapCompletable { deviceId ->
                runBlocking {
                    val current = repository.loadCurrentPayment()
                    val profile = settings.fetchSettings()
                    profile.terminalParams
                    val keys = device.resetSession()
                    // The suspending calls run inside the mapper, blocking the thread that emits
                    // the device id; a null result hits !! and the NullPointerException fails the
                    // Completable.
                    deviceManager.executeOperation(
                        deviceId,
                        keys,
                        MacGenerationParam(amount, type, profile.terminalParams, options)
                    )!!.flatMapCompletable { auth ->
                        deviceManager.endSession(auth)
                    }
                }
            }
    }
}
