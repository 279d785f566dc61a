/*
 * Shows a settings sheet where the user ticks which dine methods use the order locator. A local,
 * observable copy of the saved selection is seeded from the current settings. Each checkbox click
 * toggles its method in that copy, and the confirm button writes the copy back and closes the
 * sheet.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.WidgetCheckBox
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.YellowButton

/**
 * These are the only methods offered, in this left-to-right order. Saved methods outside this list
 * stay in the selection and are written back unchanged.
 */
private val NumberTagTypeList = listOf(
    DineMethod.WALK_IN, DineMethod.DINE_IN,
)

/**
 * 呼号器类型
 */
@Composable
fun SettingNumberTagTypes(onDismiss: () -> Unit) {
    // The ambient model is used here only for the localized labels. Saving goes through the
    // container's model.
    val settingModel = LocalSettingModel.current
    SettingSheetContainerWidthState(
        title = stringResource(R.string.order_locator),
        onDismiss = onDismiss,
    ) { model, settings ->
        val selectTypeList = remember {
            // `remember` has no keys, so this copy is seeded once. Later changes to the settings
            // do not reset edits that are in progress.
            mutableStateListOf<DineMethod>().apply {
                addAll(settings.numberTagTypes)
            }
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 订单类型选择
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                NumberTagTypeList.forEach { tag ->
                    WidgetCheckBox(
                        modifier = Modifier
                            .weight(1f)
                            .silenceClick {
                                // Clicking a ticked box removes its method and clicking an
                                // unticked one adds it. Because the list is snapshot state,
                                // `isCheck` recomposes after each click.
                                if (selectTypeList.contains(tag)) selectTypeList.remove(tag)
                                else selectTypeList.add(tag)
                            },
                        text = settingModel.getLanguageOrderType(tag.method),
                        isCheck = selectTypeList.contains(tag),
                    )
                }
            }

            // 确定
            YellowButton(
                modifier = Modifier.fillMaxWidth(0.7f),
                text = stringResource(R.string.confirm),
            ) {
                // Edits are saved only here, so dismissing the sheet any other way discards them.
                // Sorting makes the stored order independent of click order.
                model.updateSetting { it.copy(numberTagTypes = selectTypeList.sorted()) }
                onDismiss()
            }
        }

    }

}
