/*
 * Needs orderId, amount and payment method info at construction; paymentId may be null, and tip,
 * cashback, tax rates, note, reference and acquirer fields stay null until set.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.taxrates.TaxableAmountRate

/** A payment with a non-card tender such as cash or check. */
class TenderRequest(
    val paymentId: String?,
    val orderId: String,
    val amount: Long,
    val paymentMethodInfo: CardData
) {
    var employeeId: String? = null
    var tip: Long? = null
    var cashback: Long? = null
    var taxRates: List<TaxableAmountRate>? = null
    var note: String? = null
    var reference: String? = null
    var acquirer: ReceiptFields? = null
}
