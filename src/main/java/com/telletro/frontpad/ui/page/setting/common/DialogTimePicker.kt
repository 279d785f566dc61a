/*
 * Shows a confirm dialog around a time wheel. The wheel writes each change into a one-slot array
 * kept by remember, and confirming passes the last value to onSelect and then calls onDismiss.
 * dialogTimePickerItem draws each wheel entry.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.ui.style.NormalText
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.DialogBaseConfirm
import com.telletro.frontpad.ui.widget.picker.LocalTimePicker
import com.telletro.frontpad.ui.widget.picker.TimeVo

/**
 * The selected entry is drawn bold at 20sp; every other entry uses W400 at 16sp.
 */
internal val dialogTimePickerItem = @Composable { selected: Boolean, item: String ->
    NormalText(
        text = item.toString(),
        fontWeight = if (selected) FontWeight.Bold else FontWeight.W400,
        fontSize = if (selected) 20.sp else 16.sp,
    )
}

@Composable
fun DialogTimePicker(
    initTime: TimeVo,
    onDismiss: () -> Unit,
    onSelect: (TimeVo) -> Unit
) {
    // The remembered holder keeps the working pick across recompositions; it is not Compose state,
    // so changing it does not recompose the dialog.
    val selectTime = remember { arrayOf(initTime) }
    // onSelect is called only from onConfirm, so closing the dialog any other way drops the pick.
    // Because remember has no key, a new initTime passed after the first composition is ignored.
    DialogBaseConfirm(
        title = stringResource(id = R.string.pl_select_time),
        onDismiss = onDismiss,
        onConfirm = {
            onSelect(selectTime[0])
            onDismiss()
        },
        modifier = Modifier.fillMaxWidth(0.7f)
    ) {
        // initTime is passed as a lambda over the slot, so each read returns the current pick
        // rather than the value captured at the first composition.
        LocalTimePicker(
            initTime = { selectTime[0] },
            onValueChange = { selectTime[0] = it },
            modifier = Modifier
                .padding(vertical = 20.dp),
            itemLayout = dialogTimePickerItem
        )
    }
}
