/*
 * Maps the coupon discount kinds to the integer codes used for them.
 */
package com.telletro.frontpad.data.constants

/**
 * 优惠券优惠类型 1=金额，2=百分比
 */
enum class CouponDiscountType(val type: Int) {
    Amount(1), Percent(2)
}
