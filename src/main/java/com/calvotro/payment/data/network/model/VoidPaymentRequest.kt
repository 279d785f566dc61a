/*
 * Carries a payment void request: the constructor takes the account, payment and reason, and
 * stamps each instance with the current epoch-millisecond time and a random UUID; EMV, card and
 * extra data are set afterward.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.core.api.payments.TransactionInfo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
data class VoidPaymentRequest(
    val accountId: String,
    val async: Boolean = false,
    val encrypted: Boolean = false,
    val requestTime: String = System.currentTimeMillis().toString(),
    val requestUuid: String = UUID.randomUUID().toString(),
    val testing: Boolean = false,
    val orderId: String?,
    val paymentId: String,
    val reason: String) {

    var voidExtraData: Map<String, String>? = null

    var emvIccContainer: String? = null
    /**
     * Defaults to an empty string, not null like its siblings.
     */
    var source: String? = ""

    var card: PaymentCard? = null
    var transactionInfo: TransactionInfo? = null
}
