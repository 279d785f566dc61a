package com.calvotro.payment.service.handler

import com.calvotro.payment.domain.usecase.FetchKernelConfig
import com.calvotro.payment.domain.usecase.RetryPINEntry
import com.calvotro.payment.service.util.TransactionInfoBroadcaster
import javax.inject.Inject

/** Steps of a PIN retry after the card reports an incorrect PIN. */
class RetryPinHandler @Inject constructor(
    val retryPINEntry: RetryPINEntry,
    val secureEntryHandler: SecureEntryHandler,
    val paymentHandler: PaymentHandler,
    val transactionInfoBroadcaster: TransactionInfoBroadcaster,
    val fetchKernelConfig: FetchKernelConfig
)
