/*
 * Collects a guest count for the selected table while checking the dining-area data once a second,
 * in case that table is opened or gets an order elsewhere. The keypad's completion and the
 * detected-table path both end in finishToOrderPage, which clears the draft and pops two screens.
 * A detected table is loaded with its order and a clamped customer number, then a dialog counts
 * five seconds before advancing. The advanceDone flag makes that navigation happen only once.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import kotlinx.coroutines.delay
import kotlin.ranges.coerceIn

class NumberOfGuestsScreen(private val fromAd: Boolean = false) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val orderModel = LocalOrderModel.current
        val settingModel = LocalSettingModel.current
        val selectTable by settingModel.selectTable.collectAsState()
        val guestDraft by orderModel.guestCountInputDraft.collectAsState()
        var tableOpenedDialog by remember { mutableStateOf(false) }
        var countdown by remember { mutableStateOf(5) }
        var advanceDone by remember { mutableStateOf(false) }

        fun finishToOrderPage() {
            // The dialog button, the countdown's end and onComplete can all call this, so the flag
            // stops a second pair of pops.
            if (advanceDone) return
            advanceDone = true
            orderModel.clearGuestCountInputDraft()
            navigator?.pop()
            navigator?.pop()
            if (fromAd) {
                RouteModel.navigate(SecondaryRoute.Home)
            }
        }

        // 每秒刷新桌数据，所选桌已开台或有单时同步桌信息并弹出提示框
        LaunchedEffect(selectTable?.tableId, tableOpenedDialog) {
            // Setting tableOpenedDialog restarts this effect under a new key, and this return
            // keeps polling from starting again once the dialog is up.
            if (tableOpenedDialog) return@LaunchedEffect
            // With no table selected there is nothing to watch, and selecting one restarts the
            // effect with its id.
            val targetTableId = selectTable?.tableId ?: return@LaunchedEffect
            delay(1000L)
            while (true) {
                val areas = SingletonFactory.repository.refreshDinnerAreaData()
                val latest = areas
                    .flatMap { it.tableEntityList ?: emptyList() }
                    .firstOrNull { it.tableId == targetTableId }
                // A missing or still-free table keeps the loop going until a key change or leaving
                // the screen cancels it.
                if (latest != null && latest.isOpenedOrHasOrder()) {
                    settingModel.updateSelectTable(latest)
                    // The table's count is clamped to 1..99, so 0 becomes 1 and 120 becomes 99.
                    SingletonFactory.confirmModel.updateCustomerNumber(
                        latest.tableCustomerNumber.coerceIn(1, 99)
                    )
                    orderModel.getOrderBeanByTableId(latest.tableId)
                    tableOpenedDialog = true
                    break
                }
                delay(1000L)
            }
        }

        // 倒计时 5s，到 0 后自动跳转点餐页
        LaunchedEffect(tableOpenedDialog) {
            if (!tableOpenedDialog) return@LaunchedEffect
            countdown = 5
            // Five one-second ticks take countdown from 5 to 0, and an earlier confirm ends the
            // loop through advanceDone.
            while (countdown > 0 && !advanceDone) {
                delay(1000)
                countdown--
            }
            if (!advanceDone) {
                finishToOrderPage()
            }
        }

        // Back is ignored while the dialog is showing.
        NumberOfGuestsPage(
            onBack = { if (!tableOpenedDialog) navigator?.pop() },
            initialDigits = guestDraft,
            onDraftChange = { orderModel.updateGuestCountInputDraft(it) },
            onComplete = { tableCustomerNumber ->
                selectTable?.let { table ->
                    table.tableCustomerNumber = tableCustomerNumber
                    settingModel.updateSelectTable(table)
                }
                finishToOrderPage()
            },
        )

        if (tableOpenedDialog) {
            TableOpenedDialog(countdownSeconds = countdown, onConfirm = { finishToOrderPage() })
        }
    }
}
