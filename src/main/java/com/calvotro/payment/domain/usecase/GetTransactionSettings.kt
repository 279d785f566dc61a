package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.TransactionRepository2
import javax.inject.Inject

class GetTransactionSettings @Inject constructor(
    transactionRepository: TransactionRepository2
)
