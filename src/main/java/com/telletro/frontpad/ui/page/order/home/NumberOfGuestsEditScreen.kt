/*
 * Shows the guest-count entry page, prefilled from the selected table's customer number. On
 * completion it writes the count to the confirm model, to the current order when one is loaded,
 * and to the selected table, then pops back. When the constructor flag is set, both completing and
 * backing out first ask the order model to skip its next Ayce notice auto-popup.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel

class NumberOfGuestsEditScreen(
    private val suppressAyceNoticeOnReturn: Boolean = false
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val orderModel = LocalOrderModel.current
        val settingModel = LocalSettingModel.current
        val confirmModel = remember { SingletonFactory.confirmModel }
        val orderBeanState = orderModel.orderBeanState.collectAsState()
        val selectedTableState = settingModel.selectTable.collectAsState()
        val selectedTable = selectedTableState.value
        // Null or non-positive counts give no prefill. Others are clamped to two digits: 4 becomes
        // "4" and 150 becomes "99".
        val initialCustomerNumber = selectedTable
            ?.tableCustomerNumber
            ?.takeIf { it > 0 }
            ?.coerceIn(1, 99)
            ?.toString()

        NumberOfGuestsPage(
            onBack = {
                if (suppressAyceNoticeOnReturn) {
                    orderModel.markSkipAyceNoticeAutoPopupOnce()
                }
                navigator.pop()
            },
            initialDigits = initialCustomerNumber,
            onComplete = { guestCount ->
                confirmModel.updateCustomerNumber(guestCount)
                if (orderBeanState.value != null) {
                    // Runs only when an order is loaded. Otherwise only the confirm model and the
                    // table get the count.
                    orderModel.updateCurrentOrderCustomerNumber(guestCount)
                }
                selectedTableState.value?.let { table ->
                    table.tableCustomerNumber = guestCount
                    // The table object is changed in place and then passed back to the setting
                    // model.
                    settingModel.updateSelectTable(table)
                }
                if (suppressAyceNoticeOnReturn) {
                    orderModel.markSkipAyceNoticeAutoPopupOnce()
                }
                navigator.pop()
            }
        )
    }
}
