package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class ReadCard @Inject constructor(
    paymentDevice: PaymentDevice2,
    deviceManager: DeviceManager2,
    paymentGateway: PaymentGateway,
    transactionRepository: TransactionRepository2,
    tokenService: TokenService,
    paymentService: PaymentService
)
