/*
 * Each constant carries its integer code in type; NO_DEFINE holds -1.
 */
package com.evrivex.clientlib.enums

// online order types, as pos2onlineType gives them
enum class OrderServerTypeEnum(val type: Int) {
    NO_DEFINE(-1),
    DINE_IN(1),
    DELIVERY(2),
    PICK_UP(3),
    WALK_IN(12),
}
