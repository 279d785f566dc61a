/*
 * Pushes the goods detail screen with a clone of the spec, and wires the screen's result back into
 * the cart.
 */
package com.telletro.frontpad.ui.page.order.home

import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.page.order.spec.GoodsDetailScreen

class SpecDetailOpener(
    private val navigator: Navigator,
    private val orderModel: OrderModel,
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo) {
        navigator.push(
            GoodsDetailScreen(specInfo.clone(),
                { newSpec ->
                    orderModel.replaceShopping(newSpec, specInfo)
                })
        )
    }
}
