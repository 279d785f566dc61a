/*
 * Models a coupon whose discount is either a fixed amount in cents (discountType 1) or a decimal
 * fraction string, and turns it into display text and discount values. The methods only read
 * fields, so changing discountAmount or discountPercent is reflected in every later call.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.util.BD100
import com.telletro.frontpad.util.time.TimeUtils
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.divideScale
import com.telletro.frontpad.util.simplify
import com.telletro.frontpad.util.time.TimeTools

import java.math.BigDecimal

data class CouponVo(
    // 优惠券码
    val code: String,
    val couponId: Int,
    val purchaseType: Int,
    val availableType: Int = 0,
    var discountAmount: Int = 1000,
    var discountPercent: String = "0.10",
    val discountType: Int = 1,
    val createTime: Long = TimeTools.getNextDayTime(),
    val startTime: Long = TimeTools.getPreDayTime(),
    val endTime: Long = TimeTools.getNextDayTime(),
    val isForever: Int = 1,
    val minAmount: Int = 2000,
    val pointsShareEnable: Int = 1,
    val repertoryNum: Int = Int.MAX_VALUE,
    val spentStock: Int = Int.MAX_VALUE,
    val status: Int = 2,
    val userLimitNum: Int = 1,
    val userType: Int = 1,
) {
    // 优惠金额文案
    fun getCouponAmountText(): String {
        // The fraction is scaled to percent, so "0.10" yields 10.00, printed as "10".
        val precent = BigDecimal(discountPercent).multiply(BD100).simplify().stripTrailingZeros()
            .toPlainString()
        // Any discountType other than 1 is treated as a percentage coupon.
        return if (discountType == 1) "$${discountAmount.cents2dollar()} OFF" else "$precent% OFF"
    }

    // 满减 或减免的金额
    fun getDiscountAmount(subtotal: Int): BigDecimal {
        return if (discountType == 1) {
            // Fixed coupons return their cents amount whatever the subtotal.
            discountAmount.toBigDecimal()
        } else {
            // The product is not rounded, so a subtotal of 2500 with "0.10" gives 250.00.
            subtotal.toBigDecimal().multiply(discountPercent.toBigDecimal())
        }
    }

    // 折扣 用来进行折扣展示
    fun getDiscountPercent(subtotal: Int): String {
        // For fixed coupons, the share of the subtotal is computed instead, so 1000 off 2000 gives
        // "50".
        return if (discountType == 1) {
            (discountAmount * 100).toBigDecimal().divideScale(subtotal.toBigDecimal()).stripTrailingZeros().toPlainString()
        } else {
            discountPercent.toBigDecimal().multiply(BD100).simplify().stripTrailingZeros()
                .toPlainString()
        }
    }

    // 券码描述
    fun getCouponDesc(): String {
        // When purchaseType is 1, no minimum amount is shown.
        return if (purchaseType == 1) {
            code
        } else {
            "$code | Minimum order amount $${minAmount.cents2dollar()}."
        }
    }

    // 券码过期描述
    fun getOverdueDesc(): String {
        return "Valid until ${TimeUtils.getUSTime(endTime)}"
    }

    // 是否是限时优惠
    fun isLimitTime(): Boolean {
        // Any value other than 1 counts as time-limited.
        return isForever != 1
    }

    // 是否新用户专享
    fun isNewMemberOnly(): Boolean {
        return userType == 2
    }
}
