/*
 * Shows a settings sheet with one checkable row for each MemberLoginMode entry, where the row
 * equal to state.memberLoginMode is marked checked. The container passes its model and current
 * state into the content lambda. Tapping a row hands the choice to model.updateMemberLoginMode and
 * then calls onDismiss.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalLine

/**
 * onDismiss has no default here, so every caller must pass a callback.
 */
@Composable
fun SettingMemberLoginMode(onDismiss: () -> Unit) {
    SettingSheetContainerWidthState(
        title = stringResource(R.string.please_select_member_login_mode),
        onDismiss = onDismiss) { model, state ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MemberLoginMode.entries.forEachIndexed { index, item ->
                if (index != 0)
                    // Lines go only between rows, so N modes give N minus one dividers and none
                    // sits above the first.
                    HorizontalLine()

                WidgetCheckText(
                    Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .silenceClick {
                            model.updateMemberLoginMode(item)
                            // Runs after the update call, so the selected mode reaches the model
                            // before the dismiss callback fires.
                            onDismiss.invoke()
                        },
                    stringResource(item.text), state.memberLoginMode == item)
            }
        }
    }
}
