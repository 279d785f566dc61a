package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import javax.inject.Inject

class SyncData @Inject constructor(
    paymentService: PaymentService,
    paymentGateway: PaymentGateway
)
