/*
 * Applies or refunds a member's points on an order through the order service. When applying, it
 * sends the whole pre-points subtotal and lets UpdateUsePointsCallback handle the reply. If a
 * minimum-spend coupon is attached, it first checks that the points discount keeps the total at or
 * above that minimum. Refunds send the points already used and finish in
 * UpdateUsePointsRefundSuccess, which clears the order's point fields.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.constants.OrderDefine
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.transfer.http.commonDeal
import com.telletro.frontpad.transfer.http.request.ReqRefundPoints
import com.telletro.frontpad.transfer.http.request.ReqUsePoints
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.dollar2cents
import java.math.BigDecimal

suspend fun OrderConfirmModel.updateUsePointsRequest(
    isUse: Boolean,
    confirmInfo: OrderConfirmInfo,
    memberInfo: MemberInfoVo,
    memberId: String,
    merchantId: String,
    onSuccess: () -> Unit,
) {
    if (isUse) {
        val totalBeforePoints = confirmInfo.subtotalAfterDiscountAndBeforePoints
        // totalPointsDiscount is held in cents; it is converted to dollars so it can be subtracted
        // from the dollar subtotal.
        val pointsDiscountAmount =
            BigDecimal(cents2dollar(memberInfo.totalPointsDiscount))
        val afterPointsAmount = totalBeforePoints.subtract(pointsDiscountAmount)
        // Without a spend-free coupon there is no minimum to check, so the request is sent at once
        // and the function returns.
        val withCoupon = confirmInfo.shoppingCartInfo.withSpendFree ?: kotlin.run {
            orderService.usePoints(
                ReqUsePoints(
                    userId = memberId,
                    merchantId = merchantId,
                    orderId = confirmInfo.clientOrderId,
                    amount = totalBeforePoints.dollar2cents()
                )
            ).commonDeal(
                onSuccess = UpdateUsePointsCallback(
                    model = this,
                    onSuccess = onSuccess,
                    subtotal = totalBeforePoints
                )
            )
            return
        }

        // Points may not bring the amount below the coupon's minimum spend.
        val minimumSpendAmount =
            withCoupon.spendFree?.let { cents2dollar(it.minimumSpendAmount) } ?: "0"
        // Example: subtotal 20.00, points discount 15.00 gives 5.00; against a 10.00 minimum, 5 <
        // 10 shows the toast and sends nothing, while an exact match passes.
        if (afterPointsAmount < BigDecimal(minimumSpendAmount)) {
            postToastEvent(R.string.spend_toast_point_and_coupon_conflict)
            return
        }
        // The request amount is the subtotal before points, in cents, not the discount; the
        // callback gets the same dollar subtotal.
        orderService.usePoints(
            ReqUsePoints(
                userId = memberId,
                merchantId = merchantId,
                orderId = confirmInfo.clientOrderId,
                amount = totalBeforePoints.dollar2cents()
            )
        ).commonDeal(
            onSuccess = UpdateUsePointsCallback(
                model = this,
                onSuccess = onSuccess,
                subtotal = totalBeforePoints
            )
        )

    } else {
        // A refund sends the points recorded on the order, with OrderDefine.USER_ID as the
        // operator.
        orderService.refundPoints(
            ReqRefundPoints(
                userId = memberId,
                merchantId = merchantId,
                operatorId = OrderDefine.USER_ID,
                points = confirmInfo.usePoints
            )
        ).commonDeal(
            onSuccess = UpdateUsePointsRefundSuccess(
                model = this,
                onSuccess = onSuccess
            )
        )

    }
}
