/*
 * Handles the quantity stepper for the goods being configured. It builds the updated spec info
 * inside a coroutine. For an increase, it runs the add-cart, cart-limit and order-limit checks in
 * that order, and writes the result to the shared state only if none of them stops it. A decrease
 * skips every check.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.util.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SpecCountChangeAction(
    private val scope: CoroutineScope,
    private val orderModel: OrderModel,
    private val goodsSpecInfoState: MutableState<GoodsSpecInfo>
) : (Boolean) -> Unit {
    override fun invoke(isAdd: Boolean) {
        scope.launch {
            // The limit checks receive this updated info, so they test the proposed count rather
            // than the current state value.
            val info = goodsSpecInfoState.value.updateCountAndCopy(isAdd)
            if (isAdd) {
                // If any of these three calls returns true, the coroutine ends before the state is
                // assigned.
                if (orderModel.isFinishedAddCart()) return@launch
                LogUtil.d("checkCartTotalLimit", "GoodsDetailScreen")
                if (orderModel.checkCartTotalLimit(
                        CheckCartTotalLimitParams(
                            info,
                            1
                        )
                    )
                ) return@launch
                if (orderModel.checkOrderTotalLimit(
                        CheckOrderTotalLimit(
                            listOf(info),
                            1
                        )
                    )
                ) return@launch
            }
            goodsSpecInfoState.value = info
        }
    }
}
