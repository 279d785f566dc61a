/*
 * Carries the data for applying a coupon code to an order. The merchant, order, amount and coupon
 * code must be given.
 */
package com.telletro.frontpad.transfer.http.request

import com.telletro.frontpad.util.DeviceUtils

/**
 * When msn is omitted, DeviceUtils.getSN() is called again for each new instance.
 */
data class ReqUseCoupon(
    val msn: String = DeviceUtils.getSN(),
    val userId: String = "",
    val merchantId: String,
    val orderId: String,
    val mealAndModifierAmount: Int,
    val platformType: Int = 2,
    val couponCode: String
)
