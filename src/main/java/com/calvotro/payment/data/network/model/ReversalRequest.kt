/*
 * Holds a reversal request made of a required Refund, optional card and transaction details, and
 * an adjustment flag.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.core.api.payments.TransactionInfo
import com.calvotro.core.api.refunds.Refund
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The getter annotation writes the flag as "isAdjustment". The flag defaults to false, while card
 * and transactionInfo default to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReversalRequest (
    val refund: Refund,
    @get:JsonProperty("isAdjustment")
    var adjustment: Boolean = false,
    var card: PaymentCard? = null,
    var transactionInfo: TransactionInfo? = null
)
