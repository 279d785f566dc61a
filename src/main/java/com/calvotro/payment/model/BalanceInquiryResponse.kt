/*
 * Carries a balance inquiry's outcome: a success flag, optional card details, the payment card and
 * client data.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.payments.PaymentCard

data class BalanceInquiryResponse(
    val success: Boolean,
    val cardInfo: CardInfo?,
    val paymentCard: PaymentCard,
    val clientData: ClientData
) {
    data class CardInfo(
        val state: String,
        val entryType: String,
        val cardType: String,
        val type: String,
        val authCode: String,
        val transactionNo: String
    ) {
        /**
         * Properties declared in the body, like these, are left out of the data class's equals,
         * hashCode, toString and copy.
         */
        var track1Data: String? = null
        var track2Data: String? = null
        var cvv: String? = null
        var sequenceNumber: Long? = 0
        var timestamp: Long? = 0
        var beginningBalance: Long? = null
    }
}

typealias BalanceInquiryResponse2 = BalanceInquiryResponse
