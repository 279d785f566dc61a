package com.telletro.frontpad.ui.page.order.home

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.SubmitState

class OrderSubmitScreen : Screen {

    @Composable
    override fun Content() {
        val model = LocalOrderModel.current
        val confirmModel = SingletonFactory.confirmModel
        val submitState by confirmModel.submitState.collectAsState()
        val navigator = LocalNavigator.current

        // Back is disabled; leaving happens only through the submit state transitions below.
        BackHandler(true) {}

        when (submitState) {
            SubmitState.SUBMIT_START -> SubmitPage()
            SubmitState.SUBMIT_SUCCESS -> SubmitSuccessPage { model.completeOrder() }
            // Popping during composition returns to the previous screen once submission fails.
            SubmitState.SUBMIT_FAILED -> {
                navigator?.pop()
            }
            // A changed order cancels it directly from composition.
            SubmitState.SUBMIT_CHANGE -> model.cancelOrder()
            else -> {}
        }

    }

}
