/*
 * Target type for parsing extInfo JSON; isSpendFree only checks spendFreeId for non-null.
 */
package com.evrivex.clientlib.entity

data class GoodsExtInfo(
    val spendFreeId: Long? = null,
)
