package com.calvotro.payment.model

class PlanInfo (
        /**
         * The type of the plan used for this payment
         */
        val type: String,

        /**
         * The plan code for this payment
         */
        val code : String? = null) {
    /**
     * Both type and code take part. A null code equals only another null code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlanInfo) return false

        if (type != other.type) return false
        if (code != other.code) return false

        return true
    }

    /**
     * A null code counts as 0, so the hash rests on type alone.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlanInfo(type=$type, code=$code)"
    }
}
