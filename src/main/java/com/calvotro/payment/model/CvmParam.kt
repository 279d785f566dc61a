/*
 * Bundles what a CVM step needs for one payment: order, amount, CVM result string, card-present
 * flag, transaction type, entry type and the Payment object, all immutable and compared by value.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.payments.Payment

/**
 * CVM parameters for a payment
 */
class CvmParam (
        val orderId: String?,
        val amount: Long,
        val cvmResult: String,
        val cardPresent: Boolean,
        val transactionType: TransactionType,
        val cardEntryType: String,
        val v2Payment: Payment) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CvmParam) return false

        if (orderId != other.orderId) return false
        if (amount != other.amount) return false
        if (cvmResult != other.cvmResult) return false
        if (cardPresent != other.cardPresent) return false
        if (transactionType != other.transactionType) return false
        if (cardEntryType != other.cardEntryType) return false
        // Relies on Payment's own equals, so this whole check is only as strict as that class's
        // definition.
        if (v2Payment != other.v2Payment) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + amount.hashCode()
        result = 31 * result + cvmResult.hashCode()
        // The Boolean adds 1 for true and 0 for false; for example, with every earlier field
        // hashing to 0, a true cardPresent leaves result at 1 here.
        result = 31 * result + (if (cardPresent) 1 else 0)
        result = 31 * result + transactionType.hashCode()
        result = 31 * result + cardEntryType.hashCode()
        result = 31 * result + v2Payment.hashCode()
        return result
    }

    override fun toString(): String {
        return "CvmParam(orderId=$orderId, amount=$amount, cvmResult=$cvmResult, cardPresent=$cardPresent, " +
                "transactionType=$transactionType, cardEntryType=$cardEntryType, v2Payment=$v2Payment)"
    }
}
