package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.ReceiptService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class PrintReceipt @Inject constructor(
    receiptService: ReceiptService,
    paymentGateway: PaymentGateway,
    transactionRepository: TransactionRepository2,
    tokenService: TokenService,
    paymentService: PaymentService
)
