package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class TokenizeCard @Inject constructor(
    transactionRepository: TransactionRepository2,
    tokenService: TokenService,
    paymentGateway: PaymentGateway,
    paymentService: PaymentService
)
