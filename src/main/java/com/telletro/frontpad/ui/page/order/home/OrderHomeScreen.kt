/*
 * Shows the OrderHome view as a Voyager screen, following the same flow as OrderHome2Screen: it
 * loads the selected table's order, and its confirm callback enforces the minimum order amount
 * outside the pad scene before opening the confirmation screen. Settings are read from
 * LocalSettingModel both as the model and as collected state.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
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

class OrderHomeScreen : Screen{
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        val confirmModel = SingletonFactory.confirmModel

        val model: SettingsModel = LocalSettingModel.current
        val model1 = LocalOrderModel.current
        val settingState by LocalSettingModel.current.settingState.collectAsState()

        val selectedTable by model.selectTable.collectAsState()
        // Runs on every composition while selectedTable is non-null, so a recomposition caused by
        // a settingState change repeats the order lookup and heartbeat for the same tableId.
        selectedTable?.run {
            model1.getOrderBeanByTableId(this.tableId)
            model1.onHeartBeat()
        }
        OrderHome(settingState, onClick = {
            // 非pad场景，要先提交购物车，判断是否限制起送，判断无误后才进行页面跳转
            if (!settingState.isPadScene){
                // 没达到起送点
                if (!confirmModel.checkSubtotal(settingState)){
                    // The toast carries minimumOrderAmount from the current settings, so the user
                    // sees the threshold that was missed.
                    postEvent(EventToast.ToastDialog(ToastDialogState.MinimumAmount(settingState.minimumOrderAmount)))
                    return@OrderHome
                }
                // 购物车结算
                confirmModel.prepareConfirm()
            }
            if (it){
                // A true flag swaps this screen out of the back stack for the confirm screen;
                // false pushes it, so going back returns to the order home.
                navigator.replace(OrderConfirmScreen())
            } else
                navigator.push(OrderConfirmScreen())
        })
    }
}
