/*
 * Contract for turning a network PaymentResponse into a RegionBound result, or null.
 */
package com.calvotro.payment.data.response

import com.calvotro.payment.model.RegionBound
import com.calvotro.payment.data.network.model.PaymentResponse

interface PaymentResponseMapper {
    fun toPaymentResult(paymentResponse: PaymentResponse): RegionBound?
}
