package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class ConfirmSelection @Inject constructor(
    secureEntryService: com.calvotro.payment.core.PaymentService,
    paymentDevice: PaymentDevice2,
    transactionRepository: TransactionRepository2
)
