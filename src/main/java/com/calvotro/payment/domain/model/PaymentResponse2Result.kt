/*
 * Immutable value holder pairing a payment's optional id and amount with its status and full
 * record.
 */
package com.calvotro.payment.domain.model

import com.calvotro.core.api.payments.PaymentRecord
import com.calvotro.payment.model.PaymentStatus

data class PaymentResponse2Result(
    val paymentId: String?,
    val amount: Long?,
    val status: PaymentStatus,
    val paymentRecord: PaymentRecord
)
