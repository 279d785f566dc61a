/*
 * Holds the reply to a payment: the resulting record, optional client data and the flag read from
 * the syncPaymentObject key.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.PaymentRecord
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored, so extra response fields don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentResponse(
    @JsonProperty("payment") val payment: PaymentRecord,
    @JsonProperty("clientData") val clientData: Map<String, String>?,
    @JsonProperty("syncPaymentObject") val syncPayment: Boolean
)
