/*
 * Both statuses are strings, so compare status by string equality, not as numbers.
 */
package com.telletro.frontpad.data.entity

/**
 * Values of MerchantShopBean.status.
 */
object MerchantShopStatus {
    const val open = "1"
    const val close = "0"
}
