package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.transfer.http.response.ResUsePoints
import java.math.BigDecimal
import kotlinx.coroutines.flow.update

/**
 * 积分使用回调类
 */
class UpdateUsePointsCallback(
    private val model: OrderConfirmModel,
    private val onSuccess: () -> Unit,
    private val subtotal: BigDecimal
) : (ResUsePoints) -> Unit {

    override fun invoke(result: ResUsePoints) {
        // A null userPoints from the server is stored as "0"; usePointsCalculationAmount records the subtotal
        // this points result was based on.
        model.orderConfirmInfo.update { currentInfo ->
            currentInfo.copy(
                usePoints = result.userPoints ?: "0",
                usePointsDiscount = result.deductibleAmount,
                usePointsCalculationAmount = subtotal.toString()
            )
        }
        onSuccess()
    }
}
