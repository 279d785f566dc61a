package com.telletro.frontpad.ui.page.order.home

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.PayState

/**
 * Full-screen view of the shared confirm model's payment state; each PayState maps to one page,
 * and states not listed render nothing.
 */
class OrderPayScreen : Screen {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.current
        val confirmModel = SingletonFactory.confirmModel
        val model = LocalOrderModel.current
        val payState by confirmModel.payState.collectAsState()

        when (payState) {
            PayState.PAY_START -> PayingPage(confirmModel)
            PayState.PAY_PARTIAL -> PayPartialPage {
                confirmModel.startPay(context)
            }

            // Runs as a side effect during composition, so a failed payment leaves this screen as
            // soon as the state is observed.
            PayState.PAY_FAILED -> navigator?.pop()
            PayState.PAY_SUBMIT_RETRY -> SubmitOrderRetry()
            PayState.PAY_HOST_DISCONNECT -> SubmitOrderFailed {
                RouteModel.disConnect()
            }

            PayState.PAY_MEAL_CHANGE -> OrderedFailedMealNotFound {
                navigator?.popUntilRoot()
            }

            // Print failure keeps the printing page underneath so the failure dialog below has a
            // backdrop.
            PayState.PAY_PRINT_START, PayState.PAY_PRINT_FAILED -> PrintingPage(payState)
            PayState.PAY_PRINT_SUCCESS -> PrintSuccessPage(
                confirmModel.orderBean
            ) { model.completeOrder() }

            else -> {}
        }

        // Both dialog callbacks complete the order, so a print failure never blocks finishing a
        // paid order.
        if (payState == PayState.PAY_PRINT_FAILED) {
            WidgetDialog(stringResource(R.string.print_fail), null, { model.completeOrder() }) {
                model.completeOrder()
            }
        }

        // Swallows system back so the payment flow cannot be abandoned midway.
        BackHandler(enabled = true) {}
    }

}
