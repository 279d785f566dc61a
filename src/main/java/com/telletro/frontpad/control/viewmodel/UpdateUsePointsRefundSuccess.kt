/*
 * Handles a successful points refund: it ignores the response, zeroes the order's points discount,
 * calculation amount and used points, reloads the user's points, then calls onSuccess.
 */
package com.telletro.frontpad.control.viewmodel

import kotlinx.coroutines.flow.update

internal class UpdateUsePointsRefundSuccess(
    private val model: OrderConfirmModel,
    private val onSuccess: () -> Unit,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        model.orderConfirmInfo.update { info ->
            info.copy(
                usePointsDiscount = 0,
                usePointsCalculationAmount = "0",
                usePoints = "0"
            )
        }
        model.queryUserPoints()
        onSuccess.invoke()
    }
}
