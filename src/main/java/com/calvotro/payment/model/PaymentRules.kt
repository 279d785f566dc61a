/*
 * Bundles regional rules, a payment processor and payment options behind the RegionalProcessor
 * interface, returning each one as given. Equality, hashing and the string form use all three, so
 * two bundles match only when every part matches under its own equals.
 */
package com.calvotro.payment.model

import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.core.PaymentProcessor

class PaymentRules(
        private val regionalRules: RegionalPaymentRules,
        private val regionalEmvProcessor: PaymentProcessor,
        private val regionalSecureEntryProcessor: PaymentOptions
) : RegionalProcessor {
    override fun getRegionalRules() = regionalRules
    /**
     * Each getter returns its constructor argument unchanged, but the names differ:
     * getPaymentRules returns regionalEmvProcessor and getTransactionRules returns
     * regionalSecureEntryProcessor.
     */
    override fun getPaymentRules() = regionalEmvProcessor
    override fun getTransactionRules() = regionalSecureEntryProcessor

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentRules) return false

        if (regionalRules != other.regionalRules) return false
        if (regionalEmvProcessor != other.regionalEmvProcessor) return false
        if (regionalSecureEntryProcessor != other.regionalSecureEntryProcessor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = regionalRules.hashCode()
        result = 31 * result + regionalEmvProcessor.hashCode()
        result = 31 * result + regionalSecureEntryProcessor.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentRules(regionalRules=$regionalRules, " +
                "regionalEmvProcessor=$regionalEmvProcessor, " +
                "regionalSecureEntryProcessor=$regionalSecureEntryProcessor)"
    }


}
