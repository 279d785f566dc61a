/*
 * Carries a coupon's discount, limits, stock and validity period as immutable values, compared and
 * copied field by field as a Kotlin data class.
 */
package com.telletro.frontpad.transfer.http.response

/**
 * Every field is required, since none has a default value.
 */
data class ResUseCoupon(
        val couponCode: String,
        val couponId: Int,
        val discountAmount: Int,
        val discountPercent: String,
        val discountPrice: Int,
        val discountType: Int,
        val endTime: String,
        val isForever: Int,
        val merchantId: Int,
        val minAmount: Int,
        val platformType: Int,
        val pointsShareEnable: Int,
        val purchaseType: Int,
        val startTime: String,
        val status: Int,
        val surplusStock: Int,
        val userLimitNum: Int,
        val userType: Int
)
