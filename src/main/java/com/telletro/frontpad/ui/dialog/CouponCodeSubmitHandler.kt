/*
 * Applies a typed coupon code by matching it exactly against the loaded coupon list; no match,
 * including a list not yet loaded, posts an error toast.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.CouponVo

internal class CouponCodeSubmitHandler(
    private val confirmModel: OrderConfirmModel,
    private val couponListState: MutableState<List<CouponVo>?>,
    private val onDismiss: () -> Unit
) : (String) -> Unit by { code ->

    val couponOp = couponListState.value?.firstOrNull { it.code == code }
    if (couponOp == null) {
        postToastEvent(R.string.pi_correct_coupon_code)
    } else {
        // Dismissal happens only inside the callback passed to updateCoupon.
        confirmModel.updateCoupon(couponOp) {
            onDismiss()
        }
    }
}
