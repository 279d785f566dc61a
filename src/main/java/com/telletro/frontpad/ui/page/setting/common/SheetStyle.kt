/*
 * Lays out settings sheets as a padded white column whose header row holds a bold title and a
 * close button, with the caller's content placed below. The state-aware variant reads the settings
 * model from a composition local, collects its state, and passes both to its content, so that
 * content recomposes whenever the state changes.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.WidgetClose

@Composable
fun SettingSheetContainer(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // Padding comes before background, so the 20dp border stays outside the white area rather than
    // being painted white.
    Column(
        modifier = modifier
            .padding(20.dp)
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header: title on the left, close button on the right
        Row(
            modifier = Modifier.padding(bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BoldText(fontSize = size15sp, text = title)
            HorizontalFill()
            // The close button only calls onDismiss; hiding the sheet is left to the caller.
            WidgetClose(onClose = onDismiss)
        }
        content()
    }
}

@Composable
internal fun SettingSheetContainerWidthState(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit,
    content: @Composable (ColumnScope.(SettingsModel, SettingStateVo) -> Unit)
) {
    val settingModel = LocalSettingModel.current
    // The delegated state re-reads on each emission, so a new settings value triggers
    // recomposition and hands content the latest snapshot.
    val settingState by settingModel.settingState.collectAsState()
    SettingSheetContainer(
        modifier,
        title,
        onDismiss,
    ) {
        // The model comes along with the state so content can issue changes as well as read
        // values.
        content(settingModel, settingState)
    }
}
