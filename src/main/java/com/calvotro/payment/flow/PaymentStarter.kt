/*
 * Declares an injectable class whose constructor takes an event handler, device connector,
 * gateway, token service and transaction repository, but keeps none as properties.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.core.PaymentService as EventHandler
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2

import javax.inject.Inject

class PaymentStarter @Inject constructor(
    eventHandler: EventHandler,
    deviceConnector: DeviceConnector,
    paymentGateway: PaymentGateway,
    tokenService: TokenService,
    transactionRepository: TransactionRepository2
)
