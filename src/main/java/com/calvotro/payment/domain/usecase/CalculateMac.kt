package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class CalculateMac @Inject constructor(
    transactionRepository: TransactionRepository2,
    paymentService: PaymentService,
    paymentGateway: PaymentGateway,
    paymentDevice: PaymentDevice2,
    deviceManager: DeviceManager2
)
