/*
 * Null-tolerant checks on the all-you-can-eat config, where a flag counts as on only when it
 * equals 1.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.MerchantAyceConfigEntity

/**
 * Returns false when the config is null, when menuAuthEnabled is not 1, or when menuIds is null.
 */
fun MerchantAyceConfigEntity?.isMenuNeedAuth(menuId: String): Boolean {
    if (this == null || this.menuAuthEnabled != 1) {
        return false
    }
    return this.menuIds?.contains(menuId) ?: false
}

/**
 * Needs both enabled and timeLimitEnabled to equal 1.
 */
fun MerchantAyceConfigEntity?.isTimeLimit(): Boolean {
    if (this == null) {
        return false
    }

    return this.enabled == 1 && this.timeLimitEnabled == 1
}

/**
 * 是否数量限制
 */
fun MerchantAyceConfigEntity?.isOrderLimitEnabled(): Boolean {
    if (this == null) {
        return false
    }
    return this.orderLimitEnabled == 1
}

/**
 * 是否购物车限制 默认true
 */
fun MerchantAyceConfigEntity?.isCartLimit(): Boolean {
    if (this == null) {
        return true
    }
    // 配置值被读取，但结果始终为true
    this.cartLimitEnabled?.toInt()
    return true
}

/**
 * A goods item counts as single-spec when its entity needs no attribute selection.
 */
fun GoodsSpecInfo.isSingleSpec(): Boolean {
    return !this.goodsEntity.needSelectAttr()
}
