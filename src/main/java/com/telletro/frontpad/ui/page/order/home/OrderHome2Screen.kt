/*
 * Shows the order home view as a Voyager screen and sends its confirm action to the order
 * confirmation screen. Settings and the selected table come from composition-local models as
 * collected state. Outside the pad scene, the shared confirm model must pass its subtotal check
 * before prepareConfirm and navigation run.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.ToastDialogState

class OrderHome2Screen: Screen {
    @Composable
    override fun Content() {

        val navigator = LocalNavigator.currentOrThrow
        val confirmModel = SingletonFactory.confirmModel


        val model: SettingsModel = LocalSettingModel.current
        val model1 = LocalOrderModel.current
        val settingState by model.settingState.collectAsState()

        val selectedTable by model.selectTable.collectAsState()
        // While a table is selected, each composition asks the order model for that table's order
        // and sends a heartbeat; a null selection skips both.
        selectedTable?.run {
            model1.getOrderBeanByTableId(this.tableId)
            model1.onHeartBeat()
        }
        OrderHome2(settingState, onClick = {
            //页面跳转前，提交订单获取总价等信息，并判断是否满足起送条件
            if (!settingState.isPadScene) {
                val isEnough = confirmModel.checkSubtotal(settingState)
                if (!isEnough ) {
                    postEvent(EventToast.ToastDialog(ToastDialogState.MinimumAmount(settingState.minimumOrderAmount)))
                    // Leaving the lambda here skips both prepareConfirm and navigation, so the
                    // user stays on this screen with the toast.
                    return@OrderHome2
                }
                confirmModel.prepareConfirm()

            }
            if (it) {
                // A true flag replaces this screen, so going back from confirmation does not
                // return here; false pushes the confirm screen on top.
                navigator.replace(OrderConfirmScreen())
            } else {
                navigator.push(OrderConfirmScreen())
            }
        })
    }
}
