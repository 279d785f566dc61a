/*
 * Starts a card read of a given transaction type on each connected device handle and emits its
 * typed result. For every handle, the settings, current payment and token details are loaded
 * inside runBlocking, so the subscribing thread waits for them. These values are combined into a
 * ReadParam, and the Single from fetchResponses is merged into the output. An empty device flow
 * becomes BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.ReadParam
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asObservable

class PaymentProcessor2 @Inject constructor(
    private val deviceManager: DeviceConnector,
    private val paymentService: PaymentDevice2,
    val sessionRepository: PaymentGateway,
    val transactionApi: TokenService,
    val requestSender: PaymentService
) {

    fun submitPayment(
        transactionType: TransactionType
    ): Observable<TypedResult> {
        return deviceManager.connectedDevices.asObservable().switchIfEmpty(Observable.error(BondingException()))
            .flatMapSingle { deviceHandle ->
                runBlocking {
                    val kernelConfig = sessionRepository.fetchSettings()
                    val merchant = requestSender.loadCurrentPayment()
                    val terminalParams = kernelConfig.terminalParams
                    // The token lookup needs terminalParams from the settings, so the settings
                    // must be loaded first.
                    val otpken = transactionApi.fetchTokenDetails(terminalParams)
                    // The arguments are positional and must follow ReadParam's constructor order;
                    // both boolean literals are fixed to false here.
                    val readParam = ReadParam(
                        transactionType, false, terminalParams, otpken, merchant.options,
                        merchant.isActive, false
                    )
                    paymentService.fetchResponses(deviceHandle, readParam)
                }
            }
    }
}
