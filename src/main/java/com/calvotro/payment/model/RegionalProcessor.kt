/*
 * Supplies regional, payment and transaction rules; each getter may return null, so callers must
 * handle absence.
 */
package com.calvotro.payment.model

import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.core.PaymentProcessor

interface RegionalProcessor {
    fun getRegionalRules(): RegionalPaymentRules?
    fun getPaymentRules(): PaymentProcessor?
    fun getTransactionRules(): PaymentOptions?
}
