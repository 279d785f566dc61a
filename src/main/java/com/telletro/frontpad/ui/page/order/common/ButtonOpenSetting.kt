/*
 * Shows a 72 dp multi-click button that, once its click sequence completes, either opens settings
 * directly or swaps itself for a PIN dialog. A local flag picks between button and dialog, and
 * every change of that flag is reported to the caller.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.dialog.DialogVerifyPin
import com.telletro.frontpad.ui.state.LocalMainModel as localMainModel
import com.telletro.frontpad.ui.widget.MultiClickButton

/**
 * 隐藏按钮打开设置；已连接时需先验证 PIN
 */
@Composable
fun ButtonOpenSetting(modifier: Modifier = Modifier, onPinDialogVisibleChange: (Boolean) -> Unit = { }) {
    val mainModel = localMainModel.current
    val state = mainModel.shopInfoState.collectAsState()
    var showPinDialog by remember { mutableStateOf(false) }

    // Keyed on the flag, so the callback fires on each open and close, and also once with false on
    // first composition.
    LaunchedEffect(showPinDialog) {
        onPinDialogVisibleChange(showPinDialog)
    }

    // The button leaves composition while the dialog shows, so it cannot be clicked again.
    if (!showPinDialog) {
        MultiClickButton(onComplete = {
            if (mainModel.isConnected()) {
                showPinDialog = true
            } else {
                RouteModel.openSetting()
            }
        }, modifier = modifier.size(72.dp))
    }

    if (showPinDialog) {
        // The PIN length comes from the collected shop info state, read fresh on each
        // recomposition.
        DialogVerifyPin(
            pinLength = state.value.pinCodeLength,
            onDismiss = {
                showPinDialog = false
            },
            onSuccess = {
                showPinDialog = false
                RouteModel.openSetting()
            })
    }
}
