/*
 * Decides whether any connected device passes a compatibility check and then a follow-up
 * procedure, and adapts the coroutine device stream into an Rx Single. For each emitted device,
 * the settings, token and payment lookups run inside runBlocking, so they block the thread that
 * delivers that device.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable

class DeviceConnectionChecker @Inject constructor(
    val deviceChecker: DeviceOperations,
    val configStore: PaymentService,
    val sourceRepository: PaymentGateway,
    private val deviceRepository: DeviceConnector,
    val rulesRepository: TokenService
) {

    /**
     * The Single emits true as soon as one device's result is true, which disposes the upstream.
     * It emits false only after every device has produced false and the stream completes.
     */
    fun checkConnected(): Single<Boolean> {
        return deviceRepository.connectedDevices
            .asObservable()
            .switchIfEmpty(Observable.error(BondingException()))
            .flatMapSingle { device ->
                runBlocking {
                    val settings = sourceRepository.fetchSettings()
                    val params = settings.terminalParams
                    val rules = rulesRepository.fetchTokenDetails(params)
                    // Each createRequest call gets its own HashMap copy of the terminal params, so
                    // the check and the procedure never share one mutable map. The !! throws if no
                    // transaction rules were returned, and that error reaches the Single.
                    if (!deviceChecker.isCompatible(device, rules.getTransactionRules()!!.createRequest(HashMap(params)))) {
                        // An incompatible device yields false without loading the current payment
                        // or running the procedure.
                        return@runBlocking Single.just(false)
                    }
                    val payment = configStore.loadCurrentPayment()
                    deviceChecker.runProcedure(
                        device,
                        HashMap(params),
                        payment,
                        rules.getTransactionRules()!!.createRequest(HashMap(params))
                    )
                }
            }
            .any { it == true }
    }
}
