package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class GetOfflineSettings @Inject constructor(
    paymentService: PaymentService,
    paymentGateway: PaymentGateway,
    transactionRepository: TransactionRepository2
)
