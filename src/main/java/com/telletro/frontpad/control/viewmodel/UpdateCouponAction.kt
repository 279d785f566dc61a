/*
 * Applies or removes a coupon on the order being confirmed. A null couponVo sends a cancel
 * request, and UpdateCouponCancelCallback then clears the coupon from the state. Otherwise the
 * coupon's discount is worked out first. When a spend-free offer is on the cart and the discount
 * would take the subtotal below that offer's minimum, a toast is shown and no request is made. If
 * the check passes, a use request is sent, and UpdateCouponUseCallback stores the result;
 * commonDeal passes each callback the request's success result.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.transfer.http.commonDeal
import com.telletro.frontpad.transfer.http.request.ReqCancelCoupon
import com.telletro.frontpad.transfer.http.request.ReqUseCoupon
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.dollar2cents
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope

class UpdateCouponAction(
    private val couponVo: CouponVo?,
    private val model: OrderConfirmModel,
    private val confirmInfo: OrderConfirmInfo,
    private val memberId: String,
    private val merchantId: String,
    private val onSuccess: (() -> Unit)?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (couponVo == null) {
            // 取消优惠券
            val resultFlow = model.orderService.cancelCoupon(
                ReqCancelCoupon(
                    orderId = confirmInfo.clientOrderId
                )
            )
            resultFlow.commonDeal(onSuccess = UpdateCouponCancelCallback(model, onSuccess))
        } else {
            // 检查与消费免单的冲突：使用优惠券后低于最低消费金额时不允许使用
            val subtotalAfterDiscountAndBeforeCoupon =
                confirmInfo.subtotalAfterDiscountAndBeforeCoupon
            // Type 1 is a fixed amount in cents, converted to dollars. Type 2 multiplies the
            // percent by the subtotal and rounds HALF_UP to 2 places, so "0.1" on 25.55 gives
            // 2.56. Any other type counts as zero.
            val couponDiscountAmount = when (couponVo.discountType) {
                1 ->
                    BigDecimal(couponVo.discountAmount.cents2dollar())

                2 ->
                    BigDecimal(CommonUtil.checkNull(couponVo.discountPercent, "0"))
                        .multiply(subtotalAfterDiscountAndBeforeCoupon)
                        .setScale(2, RoundingMode.HALF_UP)

                else -> BigDecimal.ZERO
            }
            // The minimum-spend check runs only when the cart carries a spend-free offer.
            val spendFreeApply = confirmInfo.shoppingCartInfo.withSpendFree
            if (spendFreeApply != null) {
                val subtotalAfterAllDiscounts =
                    subtotalAfterDiscountAndBeforeCoupon.subtract(couponDiscountAmount)
                // A null spendFree gives a minimum of 0, so only a discount larger than the
                // subtotal is blocked.
                val minimumSpendAmount = spendFreeApply.spendFree?.let { it.minimumSpendAmount.cents2dollar() }
                val minimumSpendAmountDollar =
                    BigDecimal(minimumSpendAmount ?: "0")
                // compareTo ignores scale, so a subtotal equal to the minimum is allowed. For
                // example, 30.00 minus a 10.00 coupon against a 25.00 minimum gives 20.00, which
                // is below 25.00, so a toast is shown and the request is skipped.
                if (subtotalAfterAllDiscounts.compareTo(minimumSpendAmountDollar) < 0) {
                    postToastEvent(
                        R.string.spend_toast_point_and_coupon_conflict
                    )
                    return
                }
            }
            val resultFlow = model.orderService.useOrderCoupon(
                ReqUseCoupon(
                    userId = memberId,
                    merchantId = merchantId,
                    orderId = confirmInfo.clientOrderId,
                    mealAndModifierAmount = subtotalAfterDiscountAndBeforeCoupon.dollar2cents(),
                    couponCode = couponVo.code
                )
            )
            resultFlow.commonDeal(onSuccess = UpdateCouponUseCallback(model, onSuccess, couponVo))
        }
    }
}
