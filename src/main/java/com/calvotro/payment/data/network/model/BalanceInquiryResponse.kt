/*
 * Models a balance-inquiry reply: a success flag, optional client data, and an optional payment
 * whose card transaction carries the balances. Unknown fields are skipped at every nesting level.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BalanceInquiryResponse(
    @JsonProperty("requestSuccessful") val success: Boolean,
    @JsonProperty("payment") val payment: Payment? = null,
    @JsonProperty("clientData") val clientData: Map<String, String>?
) {

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Payment(
        val amount: Long,
        val cardTransaction: Card
    ) {
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class Card(
            val cardType: String,
            val entryType: String,
            val last4: String,
            val type: String,
            val authCode: String,
            val transactionNo: String,
            val state: String,
            val endBalance: Long,
            val first6: String? = null,
            var begBalance: Long? = 0L,
            var currency: String? = null
        )
    }
}
