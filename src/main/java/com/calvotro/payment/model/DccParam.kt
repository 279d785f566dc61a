/*
 * Carries a dccInfo value with a string parameter map and a regional processor, compared, hashed
 * and printed by value across all three.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.v3.payments.i

/**
 * DCC parameters
 */
class DccParam(val dccInfo: i, val params: Map<String, String>, val regionalProcessor: RegionalProcessor) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DccParam) return false

        if (dccInfo != other.dccInfo) return false
        if (params != other.params) return false
        if (regionalProcessor != other.regionalProcessor) return false

        return true
    }

    override fun hashCode(): Int {
        // Equality and hashing for dccInfo rest on the i type's own equals and hashCode.
        var result = dccInfo.hashCode()
        result = 31 * result + params.hashCode()
        result = 31 * result + regionalProcessor.hashCode()
        return result
    }

    override fun toString(): String {
        return "DccParam(dccInfo=$dccInfo, params=$params, regionalProcessor=$regionalProcessor)"
    }
}
