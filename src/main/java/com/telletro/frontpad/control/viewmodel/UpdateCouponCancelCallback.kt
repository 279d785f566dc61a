/*
 * After a successful coupon cancel, clears the coupon data in orderConfirmInfo with an atomic
 * update, then calls the optional onSuccess.
 */
package com.telletro.frontpad.control.viewmodel

import kotlinx.coroutines.flow.update

/**
 * 更新优惠券取消回调类
 */
class UpdateCouponCancelCallback(
    private val model: OrderConfirmModel,
    private val onSuccess: (() -> Unit)?
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        model.orderConfirmInfo.update { currentInfo ->
            currentInfo.updateCoupon(null, null)
        }
        onSuccess?.invoke()
    }
}
