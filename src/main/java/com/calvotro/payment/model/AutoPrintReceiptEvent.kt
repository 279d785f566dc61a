/*
 * Typed AUTO_PRINT_RECEIPT result pairing an order id with an AuthResponse.
 */
package com.calvotro.payment.model

internal class AutoPrintReceiptEvent(
  val orderId: String,
  val authResponse: AuthResponse
) : TypedResult(EventType.AUTO_PRINT_RECEIPT)
