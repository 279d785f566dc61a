/*
 * Payment status: NA, paid, voided or refunded.
 */
package com.calvotro.payment.model

enum class PaymentStatus { NA, PAID, VOIDED, REFUNDED }
