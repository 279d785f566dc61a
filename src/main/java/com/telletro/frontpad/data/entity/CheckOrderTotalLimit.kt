/*
 * Carries a goods spec list, a mutable type code and a cart-only flag.
 */
package com.telletro.frontpad.data.entity

data class CheckOrderTotalLimit(
    val goodsSpecInfoslist: List<GoodsSpecInfo> = emptyList(),
    var type: Int = 0,
    val isOnlyCart: Boolean = false,
)
