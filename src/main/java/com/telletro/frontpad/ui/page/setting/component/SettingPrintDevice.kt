/*
 * Print device picker in a settings sheet. The container supplies the setting model. The model's
 * device list and its current print device are collected as Compose state, so the list and its
 * check mark recompose when either changes. A click on a row stores that device through
 * updatePrintDevice and then closes the sheet. A clickable box under the list closes the sheet
 * without storing anything.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.getBlurb
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckText
import com.telletro.frontpad.ui.style.enableVerticalScroll
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalLine

/**
 * Lists the shop's print devices; choosing one saves it and closes the sheet.
 */
@Composable
fun SettingPrintDevice(onDismiss: () -> Unit = {}) {
    // The container's second lambda argument is not used here.
    SettingSheetContainerWidthState(
        title = stringResource(R.string.printer_select),
        onDismiss = onDismiss) { model, _ ->
        val devices by remember(model) { model.getAllPrintDevice() }.collectAsState()
        // A row is checked when its id equals this device's id, so a null current device leaves
        // every row unchecked.
        val current by model.printDevice.collectAsState()
        Column(
            modifier = Modifier
                .size(DialogSelectPrintDeviceSpec.width, DialogSelectPrintDeviceSpec.height)
                .enableVerticalScroll(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A divider goes before every row except the first; an empty list draws no rows and no
            // dividers.
            devices.forEachIndexed { index, device ->
                if (index != 0) HorizontalLine()
                WidgetCheckText(
                    Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .silenceClick {
                            // The device is stored before onDismiss runs, so the model already
                            // holds the new choice when the sheet closes.
                            model.updatePrintDevice(device)
                            onDismiss.invoke()
                        },
                    device.getBlurb(), current?.id == device.id)
            }
        }
        // The whole padded box is the click target, and it only dismisses, leaving the current
        // device as it was.
        Box(Modifier.padding(top = 20.dp).silenceClick(onDismiss)) {
            SettingPrintDeviceLambda1()
        }
    }
}
