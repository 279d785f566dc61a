/*
 * Decides before payment whether to show the upsell screen or pay directly, calling toPay with
 * false on every skip path.
 */
package com.telletro.frontpad.ui.page.order.home

import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.ui.page.order.goods.UpsellScreen

class UpsellGate(
    private val orderModel: OrderModel,
    private val toPay: (Boolean) -> Unit,
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        // Upsell is skipped when enterUpsellCount is nonzero or checkUpsellMenuAvailable(1) fails.
        if (orderModel.enterUpsellCount != 0 ||
            !orderModel.checkUpsellMenuAvailable(1)
        ) {
            toPay.invoke(false)
            return
        }
        orderModel.getUpsellMenu(
            1,
            true,
        ) { count: Int ->
            if (count == 0) {
                toPay.invoke(false)
            } else {
                // toPay is handed on to UpsellScreen.
                navigator.push(UpsellScreen(toPay))
            }
        }
    }
}
