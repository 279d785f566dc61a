/*
 * Runs the send-to-kitchen gate as a chain of early returns. An empty cart, or any order-model
 * check that returns true, stops the flow before anything is sent. Only after every check passes
 * does it look at the link state: it either raises the shared disconnect flag or hands the stock
 * check a callback that forwards to the send action.
 */
package com.telletro.frontpad.ui.page.order.cart

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.state.LinkState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspending checks from the send-to-kitchen button.
 * Disconnected → show the disconnect dialog; otherwise stock check, then [onSendToKitchen].
 */
internal class SendToKitchenCoroutine(
    private val orderModel: OrderModel,
    private val mainModel: MainModel,
    private val context: Context,
    private val shoppingCartInfo: State<ShoppingCartInfo>,
    private val showDisconnectDialog: MutableState<Boolean>,
    private val onSendToKitchen: () -> Unit,
) {
    suspend fun run() {
        // The cart is read through State, so each check sees its value at call time.
        if (shoppingCartInfo.value.isEmpty) return
        if (orderModel.isFinishedAddCart()) return
        if (orderModel.checkCartSubmitInterval()) return
        if (orderModel.checkCartTotalLimit(CheckCartTotalLimitParams())) return
        // The order total check runs on the default dispatcher, then execution resumes on the
        // caller's context before the link state is read.
        val overLimit = withContext(Dispatchers.Default) {
            orderModel.checkOrderTotalLimit(CheckOrderTotalLimit(shoppingCartInfo.value.goodsInfoList, isOnlyCart = true))
        }
        if (overLimit) return

        if (mainModel.linkState.value is LinkState.Disconnect) {
            showDisconnectDialog.value = true
        } else {
            orderModel.checkStockAvailable(context, SendToKitchenAction(onSendToKitchen))
        }
    }
}
