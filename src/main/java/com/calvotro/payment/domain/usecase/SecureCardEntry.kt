package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class SecureCardEntry @Inject constructor(
    secureEntryService: com.calvotro.payment.core.PaymentService,
    deviceManager: DeviceManager2,
    paymentGateway: PaymentGateway,
    tokenService: TokenService,
    paymentService: PaymentService,
    transactionRepository: TransactionRepository2
)
