/*
 * Gathers what a print step needs for one order: status, string parameters, optional transaction
 * settings, regional rules, a payment payload of generic type, an optional session reason and the
 * merchant. All fields are private, so only equality, hashing and the string form make use of them
 * here, and only this module can construct an instance.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.cvm.SessionInfo

/**
 * The param class to pass for printing
 */
class PrintParam<T> internal constructor(private val orderId : String, private val state: PaymentStatus,
                                         private val params: Map<String, String>,
                                         private val transactionSettings: TransactionSettings?,
                                         private val regionalRules: RegionalPaymentRules,
                                         private val paymentInfo : T?,
                                         private var reason : SessionInfo?,
                                         private val merchant: Merchant2) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection lets a PrintParam of any T compare equal to this one when all eight
        // fields match, because the type argument is erased at runtime.
        if (other !is PrintParam<*>) return false

        if (orderId != other.orderId) return false
        if (state != other.state) return false
        if (params != other.params) return false
        if (transactionSettings != other.transactionSettings) return false
        if (regionalRules != other.regionalRules) return false
        // Compares the payloads with their own equals; a null payload equals only another null.
        if (paymentInfo != other.paymentInfo) return false
        if (reason != other.reason) return false
        if (merchant != other.merchant) return false

        return true
    }

    /**
     * Null fields hash to 0, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + params.hashCode()
        result = 31 * result + (transactionSettings?.hashCode() ?: 0)
        result = 31 * result + regionalRules.hashCode()
        result = 31 * result + (paymentInfo?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + merchant.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrintParam(orderId=$orderId, state=$state, params=$params, " +
                "transactionSettings=$transactionSettings, regionalRules=$regionalRules, " +
                "paymentInfo=$paymentInfo, reason=$reason, merchant=$merchant)"
    }


}
