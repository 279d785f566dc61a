/*
 * Cancels an order's coupon and point discounts together. It combines the coupon-cancel and
 * points-refund flows and logs success once both have emitted. When a step is not needed,
 * flowOf(1) stands in for it, so combine still gets a value from that side. The combine only emits
 * after both flows have emitted at least once.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.OrderDefine
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.transfer.http.request.ReqCancelCoupon
import com.telletro.frontpad.transfer.http.request.ReqRefundPoints
import com.telletro.frontpad.util.log.LocalLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class CancelOrderDiscountAction(
    val confirmInfo: OrderConfirmInfo,
    val model: OrderConfirmModel,
    val memberId: String,
    val merchantId: String,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // 同时取消优惠券与退还会员积分
        combine(
            if (confirmInfo.couponDiscount > 0) {
                // This only runs when couponDiscount is positive; a zero or negative value takes
                // the flowOf(1) branch instead.
                model.orderService.cancelCoupon(ReqCancelCoupon(confirmInfo.clientOrderId))
            } else flowOf(1),
            if (confirmInfo.isUsePointDiscount()) {
                // Refunds confirmInfo.usePoints to this member at this merchant, and only when
                // isUsePointDiscount() is true.
                model.orderService.refundPoints(
                    ReqRefundPoints(memberId, merchantId, OrderDefine.USER_ID, confirmInfo.usePoints)
                )
            } else flowOf(1),
        ) { _, _ -> }
            .collectLatest {
                // collectLatest runs once for each combined emission, so success is logged each
                // time either flow emits after both have produced a value.
                LocalLog.d("OrderConfirmViewModel", "cancelOrderDiscount: success")
            }
    }
}
