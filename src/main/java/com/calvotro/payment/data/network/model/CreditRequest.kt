/*
 * Request body for crediting an account, pairing a Credit with request metadata.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.Credit
import com.calvotro.core.api.payments.TransactionInfo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.UUID

/**
 * Omitted requestTime and requestUuid are computed per construction: current epoch milliseconds as
 * text and a fresh random UUID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreditRequest(
    val accountId: String,
    val async: Boolean = false,
    val encrypted: Boolean = false,
    val requestTime: String = System.currentTimeMillis().toString(),
    val requestUuid: String = UUID.randomUUID().toString(),
    val testing: Boolean = false,
    val orderId: String?,
    val credit: Credit,
    var transactionInfo: TransactionInfo = TransactionInfo()
)
