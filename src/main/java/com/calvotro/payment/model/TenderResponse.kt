/*
 * Reports a tender payment's id, amount, status and full record.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.payments.PaymentRecord

class TenderResponse(val paymentId: String?, val amount: Long?, val status: PaymentStatus, val record: PaymentRecord)
