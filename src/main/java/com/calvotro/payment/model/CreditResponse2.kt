/*
 * Reports the outcome of a credit: the id, amount, resulting PaymentStatus and an optional error
 * message, with the credit record and card attachable afterwards.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.CreditRecord

/**
 * Credit Response data object for credits
 *
 * This object contains returned information for who was credited and how much was credited
 *
 */

class CreditResponse2(
    val id: String,
    val amount: Long,
    val state: PaymentStatus,
    val errorMessage: String?
) {
    /**
     * Both mutable fields stay out of equals, hashCode and toString, so responses compare equal on
     * the four constructor values alone.
     */
    var creditRecord: CreditRecord? = null
    var card: CreditRecord.Card? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditResponse2) return false

        if (id != other.id) return false
        if (amount != other.amount) return false
        if (state != other.state) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + state.hashCode()
        // A null errorMessage adds 0 after the final multiply.
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreditResponse(id=$id, amount=$amount, state=$state, errorMessage=$errorMessage)"
    }

}
