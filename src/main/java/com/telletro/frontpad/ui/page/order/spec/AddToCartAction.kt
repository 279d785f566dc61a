/*
 * Handles the minus and plus presses for a goods spec count kept in Compose state. A minus press
 * runs at once and never takes the count below 1. A plus press launches on the given scope and
 * builds the incremented copy first. It then runs three order model checks in turn and writes the
 * copy back only if none of them returns true.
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

private class AddToCartAction(
    private val scope: CoroutineScope,
    private val goodsSpecInfo: MutableState<GoodsSpecInfo>,
    private val orderModel: OrderModel,
) : (Boolean) -> Unit {

    override fun invoke(isAdd: Boolean) {
        //修改数量
        if (!isAdd) {
            // With count 3 a minus press gives 2; at count 1 nothing changes.
            if (goodsSpecInfo.value.count > 1) {
                //added>1减1
                goodsSpecInfo.value =
                    goodsSpecInfo.value.updateCountAndCopy(false)
            }
            return
        }
        //added+1，准备加入购物车
        scope.launch {
            val updateGoodsSpecInfo =
                goodsSpecInfo.value.updateCountAndCopy(true)
            //检查下单限制
            if (orderModel.isFinishedAddCart()) {
                return@launch
            }
            //检查规格包装商品数量限制
            LogUtil.d("checkCartTotalLimit", "GoodsDetailScreen")
            // Each check gets the prospective copy, so limits are judged on the new count; a true
            // result ends the coroutine and leaves the state untouched.
            if (orderModel.checkCartTotalLimit(
                    //加1后的数-1为增加的数，
                    CheckCartTotalLimitParams(updateGoodsSpecInfo, 1)
                )
            ) {
                return@launch
            }
            //检查庆典限额商品数量限制
            if (orderModel.checkOrderTotalLimit(
                    //加1后的数-1为增加的数，
                    CheckOrderTotalLimit(listOf(updateGoodsSpecInfo), 1)
                )
            ) {
                return@launch
            }
            goodsSpecInfo.value = updateGoodsSpecInfo
        }
    }

}
