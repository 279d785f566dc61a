/*
 * Describes one payment request for an account, with an optional order id, an optional gateway map
 * and flags for async, encrypted and testing modes.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.Payment
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.UUID

/**
 * Each new instance gets its own millisecond timestamp and random UUID unless the caller passes
 * them; copy() keeps the existing values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentRequest(
    val accountId: String,
    val async: Boolean = false,
    val encrypted: Boolean = false,
    val requestTime: String = System.currentTimeMillis().toString(),
    val requestUuid: String = UUID.randomUUID().toString(),
    val testing: Boolean = false,
    val orderId: String?,
    val payment: Payment,
    val gatewayInfo: Map<String, String>? = null
)
