/*
 * Wraps the card payment details with merchant, card device and operator identifiers, and only
 * requestId may be left out.
 */
package com.evrivex.order.utils.payment.cardpoint.bean

data class CardPointPayEmvDTO(
    val cardPointPayEmvDTO: CardPointPayEmvDTOX,
    val clientPayId: String,
    val merchantId: Int,
    val requestId: Int? = null,
    val cardDeviceSN: String,
    val operatorId: String,
    val operatorName: String
)
