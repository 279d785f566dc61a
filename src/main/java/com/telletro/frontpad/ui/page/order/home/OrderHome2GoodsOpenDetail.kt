/*
 * Handles a tap that opens a goods item's detail. If the order model reports the item unavailable,
 * it shows a short toast and stops. Otherwise it copies the goods spec with argument 1 and sets
 * the copy's happyHour from the source spec. The copy, not the item's own spec, then goes to
 * onOpenGoodsDetail, so the detail view receives the prepared copy.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.ext.toastShort

internal class OrderHome2GoodsOpenDetail(
    private val orderModel: OrderModel,
    private val context: Context,
    private val onOpenGoodsDetail: (GoodsSpecInfo) -> Unit
) : (Goods) -> Unit {
    override fun invoke(goods: Goods) {
        if (!orderModel.checkMenuAvailable(goods)) {
            context.toastShort(StringResourceUtil.getResString(R.string.menu_unavailable))
            return
        }
        val goodsSpecInfo = orderModel.copyGoodsSpec(goods.goodsSpec, 1)
        goodsSpecInfo.happyHour = goods.goodsSpec.happyHour
        onOpenGoodsDetail(goodsSpecInfo)
    }
}

/**
 * Builds a one-off handler per tap, so no handler state carries over between taps.
 */
internal fun goodsDetailClick(
    goods: Goods,
    orderModel: OrderModel,
    context: Context,
    onOpenGoodsDetail: (GoodsSpecInfo) -> Unit,
) = OrderHome2GoodsOpenDetail(orderModel, context, onOpenGoodsDetail)(goods)
