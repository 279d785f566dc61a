/*
 * Builds the coupon dialog's lazy list: one CouponItem per coupon whose availableType is 0, with
 * the order's current coupon marked as in use. A tapped coupon is applied through the order model
 * behind a one-second click guard.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.ui.style.singleClickLastTime
import com.telletro.frontpad.ui.style.setSingleClickLastTime

internal class CouponLazyColumnContent(
    private val couponListState: MutableState<List<CouponVo>?>,
    private val subtotal: Int,
    private val orderConfirmInfoState: State<OrderConfirmInfo?>,
    private val confirmModel: OrderConfirmModel,
    private val onDismiss: () -> Unit
) : (LazyListScope) -> Unit by fun LazyListScope.() {
    couponListState.value?.let {
        // Coupons with any other availableType are left out; a null list renders nothing.
        val list = it.filter { coupon -> coupon.availableType == 0 }
        items(list) { couponVo: CouponVo ->
            val needAmount = couponVo.minAmount - subtotal

            val checked =
                couponVo.code == orderConfirmInfoState.value?.couponVo?.code

            // Each item keeps its own last-click time, starting at 0 and remembered across
            // recompositions.
            val lastClickTime = remember { mutableLongStateOf(0L) }

            // availableDiff is minAmount minus subtotal, e.g. 5000 - 3200 = 1800; it goes negative
            // once the subtotal exceeds the minimum.
            CouponItem(
                vo = couponVo,
                availableDiff = needAmount,
                isUse = checked,
                onApply = { coupon ->
                    val now = System.currentTimeMillis()
                    // Ignore repeated clicks within one second
                    if (now - lastClickTime.singleClickLastTime >= 1000L) {
                        confirmModel.updateCoupon(coupon) {
                            if (coupon != null)
                                // A null coupon from onApply keeps the dialog open after the
                                // update.
                                onDismiss()
                        }
                        lastClickTime.setSingleClickLastTime(now)
                    }
                }
            )
        }
    }
}
