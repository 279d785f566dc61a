/*
 * Injectable class whose constructor takes a transaction repository and a payment gateway, with no
 * body.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class GetAdditionalCharge @Inject constructor(
    transactionRepository: TransactionRepository2,
    paymentGateway: PaymentGateway
)
