/*
 * Applies a chosen SKU to the goods spec state. The order model derives an updated spec from the
 * current value plus the selection.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo

private class SkuSelectAction(
    private val orderModel: OrderModel,
    private val goodsSpecInfo: MutableState<GoodsSpecInfo>,
) : (SkuEntityInfo) -> Unit {
    override fun invoke(it: SkuEntityInfo) {
        //解包规格
        val goodsSpec = goodsSpecInfo.value
        //更新规格sku
        val updateSpecs = orderModel.updateSku(goodsSpec, it)
        //赋值商品规格
        goodsSpecInfo.value = updateSpecs
    }
}
