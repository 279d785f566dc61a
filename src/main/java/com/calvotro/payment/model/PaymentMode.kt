/*
 * Payment mode: none, on demand, or store and forward.
 */
package com.calvotro.payment.model

enum class PaymentMode { NONE, ON_DEMAND, STORE_N_FORWARD }
