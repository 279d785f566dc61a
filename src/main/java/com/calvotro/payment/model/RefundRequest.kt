/*
 * Describes a refund of an amount against an order and payment, with optional totals and state
 * filled in later.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.taxrates.TaxableAmountRate
import com.calvotro.sdk.v3.payments.t
import com.calvotro.sdk.v3.payments.ac

data class RefundRequest(
    val orderId: String,
    val v3Payment: t,
    val amount: Long) {

    var processingState: CardData? = null
    /**
     * Totals start at 0, not null, though they accept null.
     */
    var taxTotal: Long? = 0
    var feeTotal: Long? = 0
    var cashbackTotal: Long? = 0
    var totalAmount: Long? = 0
    var taxRates: List<TaxableAmountRate>? = null
    var reference: String? = null
    var offline: Boolean = false
    var authResult: ac? = null
    var cancelReason: String? = null
}
