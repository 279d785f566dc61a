package com.calvotro.payment.service.handler

import com.calvotro.payment.domain.usecase.FetchKernelConfig
import com.calvotro.payment.domain.usecase.RetryPINEntry
import com.calvotro.payment.service.util.TransactionInfoBroadcaster
import javax.inject.Inject

/** Steps of an online PIN asked for by strong customer authentication. */
class ScaOnlinePinHandler @Inject constructor(
    val retryPINEntry: RetryPINEntry,
    val secureEntryHandler: SecureEntryHandler,
    val paymentHandler: PaymentHandler,
    val transactionInfoBroadcaster: TransactionInfoBroadcaster,
    val fetchKernelConfig: FetchKernelConfig
)
