/*
 * Describes one credit: the order, payment, amount, tax and payment method, plus an optional
 * reason and mutable extras set after construction.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.taxrates.TaxableAmountRate

/**
 * Credit Request data object used for credits
 *
 * This object contains the information for who to credit and how much to credit
 *
 */
class CreditRequest2(val orderId: String?,
                     val paymentId: String,
                     val amount: Long,
                     val tax: Long,
                     val paymentMethodInfo: CardData,
                     val reason: String?) {
    /**
     * These four mutable properties are left out of equals, hashCode and toString, so setting them
     * never changes whether two requests compare equal or which hash bucket holds them.
     */
    var reference: String? = null

    var taxRates: List<TaxableAmountRate>? = null
    var note: String? = null
    var processorInfo: ReceiptFields? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditRequest2) return false

        if (orderId != other.orderId) return false
        if (paymentId != other.paymentId) return false
        if (amount != other.amount) return false
        if (tax != other.tax) return false
        // Uses CardData's equals, which is identity unless that class overrides it.
        if (paymentMethodInfo != other.paymentMethodInfo) return false
        if (reason != other.reason) return false

        return true
    }

    override fun hashCode(): Int {
        // A null orderId or reason contributes 0, so two requests with both null still hash alike,
        // as equals requires.
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + paymentId.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + tax.hashCode()
        result = 31 * result + paymentMethodInfo.hashCode()
        result = 31 * result + (reason?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreditRequest(orderId=$orderId, paymentId=$paymentId, amount=$amount, tax=$tax, paymentMethodInfo=$paymentMethodInfo, reason=$reason)"
    }
}
