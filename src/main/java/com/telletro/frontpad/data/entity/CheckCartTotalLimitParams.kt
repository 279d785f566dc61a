/*
 * Bundles an optional goods spec with a mutable integer type code.
 */
package com.telletro.frontpad.data.entity

data class CheckCartTotalLimitParams(val goodsSpecInfo: GoodsSpecInfo? = null, var type: Int = 0)
