package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory

/**
 * 输入小费界面
 * */
class InputTipScreen : Screen {
    @Composable
    override fun Content() {
        val confirmModel = SingletonFactory.confirmModel
        val orderInfo = confirmModel.orderConfirmInfo.collectAsState()
        val navigator = LocalNavigator.current
        val context = LocalContext.current

        InputTipPage {
            // Builds a new info from the current state with the entered tip, passing 0 as the
            // first argument.
            val newInfo = orderInfo.value.updateCustomTips(0, it)
            confirmModel.updateTips(newInfo)
            // The pay screen is pushed only from checkToPay's callback; with no navigator, nothing
            // is pushed.
            confirmModel.checkToPay(context) {
                navigator?.push(OrderPayScreen())
            }
        }
    }
}
