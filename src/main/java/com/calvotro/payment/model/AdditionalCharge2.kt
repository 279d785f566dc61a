/*
 * Models an extra charge on a payment, identified by id, kind and optional amount, with a mutable
 * applied amount and captured and voided flags that only this class can set.
 */
package com.calvotro.payment.model

class AdditionalCharge2(val chargeId: String, val type: AdditionalChargeType2, val amount: Long?) {

    var appliedAmount: Long? = null
    var captured: Boolean? = false
        private set

    var voided: Boolean? = false
        private set

    enum class AdditionalChargeType2 constructor(){

        INTERAC_V2,

        CREDIT_SURCHARGE,

        INTERAC
    }

    /**
     * Equality uses only chargeId, type and amount, so charges that differ only in appliedAmount,
     * captured or voided compare equal; hashCode mixes the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalCharge2) return false

        if (chargeId != other.chargeId) return false
        if (type != other.type) return false
        if (amount != other.amount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = chargeId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (amount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdditionalCharge(id=$chargeId, type=$type, amount=$amount)"
    }
}
