/*
 * Holds the payment amount, tip and track data, with preset defaults for bin, capture and
 * currency.
 */
package com.evrivex.order.utils.payment.cardpoint.bean

data class CardPointPayEmvDTOX(
    val amount: Int,
    val bin: String? = "Y",
    val capture: String? = "N",
    val currency: String? = "USD",
    val tip: Int,
    val track: String
)
