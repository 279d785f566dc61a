/*
 * Shows a confirm dialog for editing one business day: whether it is open, plus its start and end
 * times. The dialog always starts from a default BusinessDayVo held in remembered state, and every
 * switch or time change replaces that value with a modified copy. Confirming checks
 * isTimeAvailable before handing the value to the caller and closing; otherwise it shows a toast
 * and stays open. Each time row owns a flag that opens a time picker, and picked times flow back
 * up through callbacks into the dialog's state.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.ui.page.setting.common.DialogTimePicker
import com.telletro.frontpad.ui.page.setting.common.WidgetSwitch
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.DialogBaseConfirm
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size12sp as size12sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.VerticalMargin
import com.telletro.frontpad.ui.widget.picker.TimeVo

private const val TAG = "SettingBusinessTimes"

/**
 * Preview with no-op callbacks, so confirming or dismissing only changes the dialog's own state.
 */
@Preview
@Composable
private fun SettingBusinessTimesPrev() {
    Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.TopStart) {
        DialogBusinessTimes({}) {}
    }
}

@Composable
fun DialogBusinessTimes(onDismiss: () -> Unit, onConfirm: (BusinessDayVo) -> Unit) {
    // There is no parameter for an initial value, so reopening the dialog shows BusinessDayVo()
    // defaults rather than the last confirmed day.
    var curDayVo by remember { mutableStateOf(BusinessDayVo()) }

    DialogBaseConfirm(
        Modifier.fillMaxWidth(0.7f),
        title = stringResource(R.string.setting_business_times),
        onConfirm = {
            if (curDayVo.isTimeAvailable()) {
                // onConfirm runs before onDismiss, so the caller receives the value before the
                // dialog is closed.
                onConfirm(curDayVo)
                onDismiss()
            } else {
                // No dismiss on this branch, so the user can correct the times and confirm again.
                postToastEvent(R.string.toast_business_time_error)
            }
        },
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier.padding(vertical = 40.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            //营业||停止营业
            WidgetSwitch(
                enable = curDayVo.isOpen,
                onSwitch = { curDayVo = curDayVo.copy(isOpen = it) }) {
                BoldText(
                    Modifier.weight(1f),
                    stringResource(if (curDayVo.isOpen) R.string.open_business else R.string.close_business),
                    fontSize = size12sp
                )
            }

            VerticalMargin(20.dp)
            // Turning the switch off only hides the time rows; startTime and endTime keep their
            // values and still go to onConfirm.
            if (curDayVo.isOpen) {
                LayoutLimitTimeItem(label = stringResource(R.string.business_start_time), initTime = curDayVo.startTime) {
                    curDayVo = curDayVo.copy(startTime = it)
                }
                LayoutLimitTimeItem(label = stringResource(R.string.business_end_time), initTime = curDayVo.endTime) {
                    curDayVo = curDayVo.copy(endTime = it)
                }
            }
        }
    }
}

/**
 * A bordered row showing a label and the parent's current time. Tapping it opens a picker whose
 * selection is reported through onTimeChange. initTime is read again on each recomposition, so the
 * row always shows the parent's latest value.
 */
@Composable
private fun LayoutLimitTimeItem(
    modifier: Modifier = Modifier,
    label: String,
    initTime: TimeVo,
    onTimeChange: (TimeVo) -> Unit,
) {
    // Each row keeps its own flag, so the start and end rows open separate pickers.
    var showDialog by remember { mutableStateOf(false) }
    Row(
        modifier = modifier.border(1.dp, Color(0xFFDDDDDD), RoundedCornerShape(5.dp)).padding(14.dp)
            .silenceClick { showDialog = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NormalText(text = label, color = colorLGray, fontSize = size15sp)
        HorizontalFill()
        BoldText(text = initTime.getTimeStr(), fontSize = size15sp)
        Image(
            painter = painterResource(id = R.drawable.arrow_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.FillBounds
        )
    }
    // The picker receives onTimeChange directly, so a selection updates the parent's state. This
    // row hides the picker only when the picker calls onDismiss.
    if (showDialog) {
        DialogTimePicker(initTime = initTime, onDismiss = { showDialog = false }, onSelect = onTimeChange)
    }
}
