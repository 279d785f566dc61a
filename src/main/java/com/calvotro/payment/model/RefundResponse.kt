/*
 * Carries a refund's id and payment state, with optional details set after construction.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.refunds.Refund

data class RefundResponse(
    val id: String,
    val state: PaymentStatus) {

    var refund :Refund? = null
    var status :ClientData? = null
    var note :String? = null
    var listener :AuthResponse.CardData.GatewayResult2? = null
}
