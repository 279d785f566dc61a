package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.TipType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectTipScreen :Screen {
    @Composable
    override fun Content() {
        val viewModel = SingletonFactory.confirmModel
        val confirmInfo by viewModel.orderConfirmInfo.collectAsState()
        val nav = LocalNavigator.current
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        SelectTipPage(confirmInfo) { index, tipBean ->
            if(tipBean.type == TipType.Custom){
                // The selected index is stored before opening custom input, so InputTipScreen
                // starts from the custom entry.
                viewModel.updateTips(confirmInfo.updateTipSelect(index))
                //自定义选择
                nav?.push(InputTipScreen())
            }else{
                // Same selection update as the custom case, but payment proceeds without further
                // input.
                viewModel.updateTips(confirmInfo.updateTipSelect(index))
                //直接下单
                scope.launch(Dispatchers.Default) {
                    // The one-second wait runs on Dispatchers.Default before checkToPay; the pay
                    // screen is pushed only from its callback.
                    delay(1000)
                    viewModel.checkToPay(context) {
                        nav?.push(OrderPayScreen())
                    }
                }

            }
        }
    }
}
