/*
 * Receives the server's coupon-use result and stores it with the chosen coupon through
 * updateCoupon in one atomic update. Only after that does it call the optional onSuccess, so the
 * state already holds the coupon.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.transfer.http.response.ResUseCoupon
import kotlinx.coroutines.flow.update

/**
 * 更新优惠券使用回调类
 */
class UpdateCouponUseCallback(
    private val model: OrderConfirmModel,
    private val onSuccess: (() -> Unit)?,
    private val couponVo: CouponVo
) : (ResUseCoupon) -> Unit {

    override fun invoke(result: ResUseCoupon) {
        model.orderConfirmInfo.update { currentInfo ->
            currentInfo.updateCoupon(result, couponVo)
        }
        onSuccess?.invoke()
    }
}
