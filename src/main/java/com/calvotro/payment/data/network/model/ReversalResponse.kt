/*
 * Extends Refund with an optional payment record and two optional string maps; every field
 * defaults to null and unknown JSON keys are skipped.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.PaymentRecord
import com.calvotro.core.api.refunds.Refund
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReversalResponse(
    val payment: PaymentRecord? = null,
    val clientData: Map<String, String>? = null,
    val extra: Map<String, String>? = null
) : Refund()
