/*
 * Shows a dialog for editing an order note, keeping a local draft that starts from the current
 * notes and is handed back only through the confirm button. Typing updates the draft unless
 * IDTechDeviceManager.isLastInputFromIdTech() returns true, in which case the edit is dropped.
 * Clear empties the draft without telling the caller. The close icon and the dialog's own dismiss
 * both call onDismiss without onConfirm, so the draft is discarded. Confirm calls onConfirm with
 * the draft and then onDismiss.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

@Composable
fun DialogInputNotes(
    currentNotes: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // remember has no key, so the draft is seeded once; if currentNotes changes while the dialog
    // stays open, the field keeps the old draft.
    var noteText by remember { mutableStateOf(currentNotes) }

    // The dialog spans 70% of the available width; the same onDismiss is used here and by the
    // close icon.
    BaseComposeDialog(
        modifier = Modifier.fillMaxWidth(0.7f),
        onDismiss = onDismiss
    ) {

        Column(modifier = Modifier.padding(18.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(id = R.string.notes_edit), color = Color(0xff999999), fontSize = 15.sp)
                HorizontalFill()
                // contentDescription is null, so screen readers announce no label for this close
                // control.
                Image(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .silenceClick(onDismiss)
                )
            }
            // The field is controlled by noteText, so returning early in onValueChange leaves the
            // text unchanged and the rejected keystroke never appears. For example, if "ab" is
            // shown and an edit arrives while the IDTech check is true, the field still shows
            // "ab".
            OutlinedTextField(
                value = noteText,
                onValueChange = {
                    // 1. 检查 IDTech 是否正在处理输入
                    if (IDTechDeviceManager.isLastInputFromIdTech()) {
                        // 如果是，则什么也不做，保持 noteText 不变
                        return@OutlinedTextField
                    }
                    // 2. 如果不是，则正常更新文本
                    noteText = it
                },
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .fillMaxWidth()
                    .height(128.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,

                    // 焦点状态下的边框线颜色
                    focusedBorderColor = Color(0xffE3E6EA),

                    // 非焦点状态下的边框线颜色
                    unfocusedBorderColor = Color(0xffE3E6EA)
                ),
                shape = RoundedCornerShape(10.dp)
            )
            // Both buttons use weight 1f, so after the 10dp spacer they split the remaining row
            // width equally.
            Row(verticalAlignment = Alignment.Top) {
                // Clearing only resets the local draft; confirming afterwards passes an empty
                // string to onConfirm.
                NormalButton(
                    modifier = Modifier
                        .height(56.dp)
                        .weight(1f),
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp),
                    borderStroke = BorderStroke(1.dp, Color(0xffE3E6EA)),
                    content = { Text(text = stringResource(id = R.string.clear)) },
                    onclick = { noteText = "" },
                )

                Spacer(modifier = Modifier.width(10.dp))

                // onConfirm receives the draft before onDismiss runs, so the caller gets the text
                // before the dialog is closed.
                NormalButton(
                    modifier = Modifier
                        .height(56.dp)
                        .weight(1f),
                    color = colorYellow,
                    shape = RoundedCornerShape(16.dp),
                    content = { Text(text = stringResource(id = R.string.re_confirm)) },
                    onclick = {
                        onConfirm(noteText)
                        onDismiss()
                    }
                )
            }
        }
    }
}
