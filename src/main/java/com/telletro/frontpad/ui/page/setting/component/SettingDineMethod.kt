/*
 * A settings sheet lets the user choose which dine methods the app offers, held as one DineMethod
 * value in which ALL stands for both. The sheet keeps a local draft seeded from the current
 * setting. Each checkbox click passes that draft and the clicked item through updateMethod to get
 * the next value. Only Confirm hands the draft to the settings model before closing the sheet.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckBox
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.YellowButton

/**
 * Toggles the clicked method; at least one method always stays selected.
 */
private fun updateMethod(curMethod: DineMethod, method: DineMethod): DineMethod {
    // The first branch means one method is selected and the other was clicked, so the result is
    // both: draft DINE_IN, click WALK_IN → ALL. Otherwise the result is the method that was not
    // clicked: draft ALL, click DINE_IN → WALK_IN, and draft DINE_IN, click DINE_IN → WALK_IN.
    return if (curMethod != DineMethod.ALL && method != curMethod) { //都已选
        DineMethod.ALL
    } else {
        if (method == DineMethod.DINE_IN) DineMethod.WALK_IN else DineMethod.DINE_IN
    }
}

@Composable
fun SettingOrderStyle(onDismiss: () -> Unit) {
    SettingSheetContainerWidthState(title = stringResource(R.string.set_dine_method),
        onDismiss = onDismiss) { mSettingModel, setting ->
        val curMethod = remember {
            mutableStateOf(setting.dineMethod)
        }
        val methodItems = if (setting.isPadScene) {
            listOf(DineMethod.DINE_IN) //只保留堂食
        } else {
            listOf(DineMethod.DINE_IN, DineMethod.WALK_IN)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (item in methodItems) {
                    WidgetCheckBox(
                        modifier = Modifier.weight(1f).silenceClick {
                            // In the pad scene only one box is shown, so clicks are ignored and
                            // the draft keeps its starting value.
                            if (methodItems.size > 1) {
                                curMethod.value = updateMethod(curMethod.value, item)
                            }
                        },
                        text = stringResource(item.text),
                        isCheck = item.isSupported(curMethod.value)
                    )
                }
            }
            YellowButton(modifier = Modifier.fillMaxWidth(0.7f),
                text = stringResource(R.string.confirm),
                onClick = {
                    mSettingModel.updateDineMethod(curMethod.value)
                    onDismiss()
                })
        }
    }
}
