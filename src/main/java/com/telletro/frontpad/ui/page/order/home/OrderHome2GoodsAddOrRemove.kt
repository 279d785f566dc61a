/*
 * Handles an add or remove action on a goods item through the order model. Adding checks menu
 * availability first and shows a short toast if it fails. Otherwise it copies the goods spec with
 * argument 1, sets the copy's happyHour from the source and adds the copy to the cart. Removing
 * passes a clone of the spec to changeShoppingCart.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.ext.toastShort

internal class OrderHome2GoodsAddOrRemove(
    private val orderModel: OrderModel,
    private val context: Context
) : (Goods, Boolean) -> Unit {
    override fun invoke(goods: Goods, add: Boolean) {
        // Only additions are checked for availability, so an unavailable item can still be
        // removed.
        if (add && !orderModel.checkMenuAvailable(goods)) {
            context.toastShort(StringResourceUtil.getResString(R.string.menu_unavailable))
            return
        }
        if (add) {
            val goodsSpecInfo = orderModel.copyGoodsSpec(goods.goodsSpec, 1)
            goodsSpecInfo.happyHour = goods.goodsSpec.happyHour
            orderModel.addToShoppingCart(goodsSpecInfo)
        } else {
            orderModel.changeShoppingCart(goods.goodsSpec.clone(), false, true)
        }
    }
}

/**
 * Builds a one-off handler and runs it for a single action.
 */
internal fun goodsAddClick(goods: Goods, add: Boolean, orderModel: OrderModel, context: Context) =
    OrderHome2GoodsAddOrRemove(orderModel, context)(goods, add)
