/*
 * Kinds of queued request, each with a fixed priorityValue that rises in declaration order from
 * PAYMENT at 10 to DEFAULT at 200.
 */
package com.calvotro.sdk.gosdk.core.domain.model

enum class QueuedRequestType(val priorityValue: Int) {
    PAYMENT(10),
    UPDATE_PAYMENT(15),
    VOID(20),
    CREATE_ORDER(25),
    DELETE_ORDER_DISCOUNT(26),
    CREATE_ORDER_DISCOUNT(27),
    UPDATE_ORDER(30),
    DELETE_LINE_ITEMS(33),
    CREATE_LINE_ITEMS(35),
    CREATE_LINE_ITEM_DISCOUNT(37),
    ADD_PAYMENT_NOTE(40),
    SEND_SIGNATURE(45),
    SEND_RECEIPT(50),
    DEVICE_PROVISION(150),
    DEFAULT(200)
}
