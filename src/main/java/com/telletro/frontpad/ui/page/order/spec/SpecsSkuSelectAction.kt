/*
 * Applies a chosen SKU to a specs goods entry held in state. The current value and the selection
 * go to the order model, whose returned spec replaces the state value.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo

private class SpecsSkuSelectAction(
    private val orderModel: OrderModel,
    private val goodsSpecInfo: MutableState<GoodsSpecInfo>
) : (SkuEntityInfo) -> Unit {
    override fun invoke(it: SkuEntityInfo) {
        //解包规格
        val specsGoodsSpec = goodsSpecInfo.value
        //更新规格sku
        val updateSpecs = orderModel.updateSku(specsGoodsSpec, it)
        //赋值商品规格
        goodsSpecInfo.value = updateSpecs
    }
}
