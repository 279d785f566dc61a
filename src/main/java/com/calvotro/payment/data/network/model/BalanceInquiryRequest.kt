/*
 * Builds a balance-inquiry body whose single card field is converted from a PaymentCard once, in
 * the constructor.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.payment.converter.PaymentConverter2
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.json.JSONObject

/**
 * ignoreUnknown affects only reading JSON into this class, not writing it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BalanceInquiryRequest(paymentCard: PaymentCard) {

    @JsonProperty("card")
    val card: JSONObject = PaymentConverter2.toSdkPayCard(paymentCard).d()

}
