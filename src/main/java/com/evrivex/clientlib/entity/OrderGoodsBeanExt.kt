/*
 * Reports whether an order goods item's extInfo JSON carries a spendFreeId; null or empty extInfo
 * yields false.
 */
package com.evrivex.clientlib.entity

import com.evrivex.clientlib.util.GsonUtil

fun OrderInfoBean.OrderGoodsBean.isSpendFree(): Boolean {
    return if (extInfo.isNullOrEmpty()) {
        false
    } else {
        // If GsonUtil.fromJson returns null, the safe call also yields false.
        GsonUtil.fromJson(extInfo, GoodsExtInfo::class.java)?.spendFreeId != null
    }
}
