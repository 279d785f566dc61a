/*
 * Shows a settings sheet with one checkable row for each ExamineType entry, where the row equal to
 * state.examineType is marked checked. The container passes its model and current state into the
 * content lambda. Tapping a row hands the choice to model.updateExamineType and then calls
 * onDismiss.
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
import com.telletro.frontpad.data.constants.ExamineType
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalLine

/**
 * onDismiss defaults to a no-op, so a caller may leave it out; a tap then still updates the model.
 */
@Composable
fun SettingExamine(onDismiss: () -> Unit = {}) {
    SettingSheetContainerWidthState(
        title = stringResource(R.string.is_it_need_examine),
        onDismiss = onDismiss) { model, state ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ExamineType.entries.forEachIndexed { index, examineType ->
                if (index != 0)
                    // Lines go only between rows, so three entries give two dividers and none sits
                    // above the first.
                    HorizontalLine()

                WidgetCheckText(
                    Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .silenceClick {
                            model.updateExamineType(examineType)
                            // Runs after the update call, so the choice reaches the model before
                            // the dismiss callback fires.
                            onDismiss.invoke()
                        },
                    stringResource(examineType.text), state.examineType == examineType)
            }
        }
    }
}
