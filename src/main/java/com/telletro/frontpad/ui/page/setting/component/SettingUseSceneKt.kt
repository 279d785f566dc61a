/*
 * Shows a sheet that lists every UseScene entry as a checkable row, with the current scene
 * checked. The container passes in a model and a state. Tapping a row sends that entry to
 * model.updateUseScene and then calls onDismiss.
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
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalLine

@Composable
fun SettingUseScene(onDismiss: () -> Unit) {
    SettingSheetContainerWidthState(
        title = stringResource(R.string.please_select_scene),
        onDismiss = onDismiss
    ) { model, state ->
        Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start) {
            // Rows follow the declaration order of UseScene. A divider goes before every row
            // except the first, so three entries get two dividers.
            UseScene.entries.forEachIndexed { index, scene ->
                if (index != 0) HorizontalLine()
                // The check mark comes from comparing state.useScene with each entry, so it
                // follows the state the container provides. It is not set by the click itself.
                WidgetCheckText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .silenceClick { model.updateUseScene(scene); onDismiss() },
                    text = stringResource(scene.text),
                    isCheck = state.useScene == scene,
                )
            }
        }
    }
}
