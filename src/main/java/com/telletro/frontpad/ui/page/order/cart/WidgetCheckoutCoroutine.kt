/*
 * Gate run before payment from the cart widget, using the same order-model checks as the
 * send-to-kitchen flow but on a cart snapshot passed in at construction. Any check that returns
 * true ends the run silently. If all pass, a disconnected link sets the shared dialog flag;
 * otherwise the payment callback runs.
 */
package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.state.LinkState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspending checks before [toPay] from the shopping cart widget.
 */
internal class WidgetCheckoutCoroutine(
    private val orderModel: OrderModel,
    private val mainModel: MainModel,
    private val toPay: () -> Unit,
    private val shoppingCartInfo: ShoppingCartInfo,
    private val showDialog: MutableState<Boolean>,
) {
    suspend fun run() {
        if (orderModel.isFinishedAddCart()) return
        if (orderModel.checkCartSubmitInterval()) return
        if (orderModel.checkCartTotalLimit(CheckCartTotalLimitParams())) return
        val overLimit = withContext(Dispatchers.Default) {
            // This uses the constructor snapshot, so cart changes made after construction are not
            // seen here.
            orderModel.checkOrderTotalLimit(CheckOrderTotalLimit(shoppingCartInfo.goodsInfoList, isOnlyCart = true))
        }
        if (overLimit) return

        if (mainModel.linkState.value is LinkState.Disconnect) {
            showDialog.value = true
        } else {
            toPay()
        }
    }
}
