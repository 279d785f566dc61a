/*
 * Shows a sheet with one checkable row for each UseScene entry. The container supplies the
 * SettingsModel and the current SettingStateVo to the content lambda. Tapping a row writes that
 * scene to the model and closes the sheet.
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
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalLine

@Composable
fun SettingBindTable(
    onDismiss: () -> Unit = {}
) {
    SettingSheetContainerWidthState(
        title = stringResource(R.string.please_select_scene),
        onDismiss = onDismiss,
    ) { settingsModel: SettingsModel, settingState: SettingStateVo ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows follow the declaration order of the entries. A divider goes before every row
            // except the first, so n scenes get n-1 lines.
            UseScene.entries.forEachIndexed { index, model ->
                if (index != 0) HorizontalLine()
                // Only the row whose scene equals settingState.useScene shows as checked.
                WidgetCheckText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .silenceClick {
                            settingsModel.updateUseScene(model)
                            // Closes right after the update, even when the chosen scene is already
                            // selected. The default onDismiss does nothing.
                            onDismiss()
                        },
                    text = stringResource(model.text),
                    isCheck = settingState.useScene == model
                )
            }
        }
    }
}
