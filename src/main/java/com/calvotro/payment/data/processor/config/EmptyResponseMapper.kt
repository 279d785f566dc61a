/*
 * Maps every payment response to null, so callers of this mapper get no regional result whatever
 * the response holds.
 */
package com.calvotro.payment.data.processor.config

import com.calvotro.payment.data.response.PaymentResponseMapper
import com.calvotro.payment.data.network.model.PaymentResponse
import com.calvotro.payment.model.RegionBound
import javax.inject.Inject

class EmptyResponseMapper @Inject constructor() : PaymentResponseMapper {
    override fun toPaymentResult(response: PaymentResponse): RegionBound? = null
}
