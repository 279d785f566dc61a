package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class Cancel @Inject constructor(
    paymentDevice: PaymentDevice2,
    secureEntryService: com.calvotro.payment.core.PaymentService,
    deviceManager: DeviceManager2,
    transactionRepository: TransactionRepository2
)
