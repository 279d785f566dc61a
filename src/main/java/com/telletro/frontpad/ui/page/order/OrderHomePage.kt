/*
 * Sets the order model's upsell counter to zero on each composition of the order home page, then
 * hosts a navigator rooted at OrderHome2Screen.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.ui.page.order.home.OrderHome2Screen
import com.telletro.frontpad.ui.state.LocalOrderModel as localOrderModel

@Composable
internal fun OrderHomePage() {
    val orderModel = localOrderModel.current

    // 进入订单首页时重置 upsell 计数
    orderModel.enterUpsellCount = 0

    Navigator(OrderHome2Screen())
}
