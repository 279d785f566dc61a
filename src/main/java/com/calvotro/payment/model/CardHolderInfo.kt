/*
 * Holds a cardholder's name, its parts and card details such as PAN, last four, first six, CVV and
 * expiration, all as nullable mutable strings set one by one after construction.
 */
package com.calvotro.payment.model

/**
 * Contains cardholder name information.
 *
 * Only [name] takes part in equality, hashing and [toString].
 */
class CardHolderInfo(var name: String? = null){
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var suffix: String? = null
    var prefix: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardHolderInfo) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name hashes to 0, which matches equals, where two null names compare equal.
        return name?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CardHolderInfo(name=$name)"
    }
    var pan: String? = null
    var last4: String? = null
    var first6: String? = null
    var cvv: String? = null
    var expiration: String? = null
}
