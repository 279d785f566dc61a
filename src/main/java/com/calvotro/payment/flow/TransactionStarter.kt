/*
 * Injectable class with transaction repository and gateway constructor parameters, neither stored,
 * and no body.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class TransactionStarter @Inject constructor(
    transactionRepository: TransactionRepository2,
    paymentGateway: PaymentGateway
)
