/*
 * Shows a tappable icon-and-label button naming the current order mode, which it reads from the
 * shared confirm model's mode state and localizes through the setting model. Tapping the button
 * asks that same model to switch the mode.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel
import com.telletro.frontpad.ui.widget.WidgetIconText

@Composable
fun WidgetSwitchDineType() {
    val settingModelState = localSettingModel.current
    val confirmModel = SingletonFactory.confirmModel
    // Collecting as state makes this composable recompose whenever the mode changes, so the label
    // follows each switch.
    val orderModeState = confirmModel.orderModeState.collectAsState()
    val orderType = settingModelState.getLanguageOrderType(orderModeState.value.method)
    WidgetIconText(
        modifier = Modifier.widthIn(min = 70.dp, max = 120.dp),
        icon = R.drawable.v_ic_dine_switch,
        text = orderType,
        containerColor = Color.Transparent,
        onClick = { confirmModel.switchOrderMode() },
    )
}
