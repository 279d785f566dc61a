/*
 * Maps integer order types to constants and display names, and resolves a raw code back to its
 * constant; unknown codes fall back to DINE_IN, so 12 reads as "Dine In".
 */
package com.evrivex.clientlib.enums

import com.evrivex.clientlib.util.ServiceFeeCalculator

enum class OrderTypeEnum(val orderType: Int, val typeName: String) {
    WALK_IN(11, "Take Out"),
    DINE_IN(13, "Dine In"),
    DINE_IN_NO_TABLE(14, "Dine In"),
    PICK_UP(15, "Pick Up"),
    DELIVERY(16, "Delivery"),
}

fun Int.getOrderType(): OrderTypeEnum = OrderTypeEnum.entries.firstOrNull { it.orderType == this } ?: OrderTypeEnum.DINE_IN

fun Int.getOrderTypeName(): String = getOrderType().typeName

fun pos2onlineType(orderType: Int?): Int = ServiceFeeCalculator.pos2onlineType(orderType)

/**
 * Calls the one-argument top-level function, not itself.
 */
fun Int.pos2onlineType(): Int = pos2onlineType(this)
