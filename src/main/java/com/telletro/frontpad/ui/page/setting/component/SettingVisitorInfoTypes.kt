/*
 * Shows a settings sheet where visitor info types are picked with checkboxes and saved on confirm.
 * The sheet container supplies a model and a state. The current selection is copied from the state
 * into a local list, which the checkboxes edit in place. The list is written back through the
 * model only when the confirm button is pressed, after which the sheet is dismissed.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.data.constants.VisitorInfoType
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.WidgetCheckBox
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.YellowButton

@Composable
fun SettingVisitorInfoTypes(onDismiss: () -> Unit) {
    SettingSheetContainerWidthState(
        title = stringResource(id = R.string.visitor_order_required),
        onDismiss = onDismiss
    ) { model, state ->
        val list = remember { mutableStateListOf<VisitorInfoType>().apply {  addAll(state.visitorInfoTypes) }}
        Column (
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ){
                // One checkbox per enum entry, in declaration order; isCheck reads the snapshot
                // list, so each toggle recomposes the box.
                VisitorInfoType.entries.forEach {
                    WidgetCheckBox(
                        modifier = Modifier.silenceClick {
                            // toggle the selection of this type
                            if (list.contains(it)) list.remove(it)
                            else list.add(it)
                        },
                        text = stringResource(id = it.text),
                        isCheck = list.contains(it)
                    )
                }
            }
            // The edited list reaches the model only in this click, and the update runs before
            // onDismiss closes the sheet.
            YellowButton(
                modifier = Modifier.fillMaxWidth(0.7f),
                text = stringResource(id = R.string.confirm),
                onClick = {
                    model.updateCustomerInfoType(list)
                    onDismiss()
                }
            )
        }
    }
}
