/*
 * Shows a delete-confirmation dialog: a card 70% of the width and 200 dp tall, with a centred
 * prompt above a row of two equal buttons. Confirm calls onConfirm and cancel calls onDismiss,
 * which is also passed to BaseComposeDialog. The dialog holds no state of its own, so whether it
 * shows is left to the caller.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.widget.NormalButton

/**
 * onConfirm defaults to a no-op, so the confirm button does nothing unless the caller supplies it.
 */
@Composable
fun DialogDelOrderGoods(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit = {}
) {
    BaseComposeDialog(
        Modifier.fillMaxWidth(0.7f),
        onDismiss = onDismiss
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 1f gives the prompt all height left after padding and the button row: 200 −
            // 2×15 − 56 = 114 dp. The text's own Center alignment overrides the box's TopStart
            // default.
            Box(Modifier.fillMaxWidth().weight(1f), Alignment.TopStart) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.dialog_delete_prompt),
                    color = Color(0xFF4A4A4A),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // Both buttons have weight 1f, so they split the row equally, each taking half of the
            // width left after the 14 dp spacer. Arrangement.Start therefore has no visible
            // effect.
            Row(
                Modifier.fillMaxWidth().height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                NormalButton(
                    Modifier.fillMaxHeight().weight(1f),
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp),
                    borderStroke = BorderStroke(1.dp, Color(0xFFE3E6EA)),
                    onclick = onConfirm
                ) {
                    Text(text = stringResource(R.string.confirm), color = Color(0xFF616161))
                }

                Spacer(modifier = Modifier.width(14.dp))

                // Cancel uses the same onDismiss callback as BaseComposeDialog, so it closes the
                // dialog the same way as any other dismissal.
                NormalButton(
                    Modifier.fillMaxHeight().weight(1f),
                    color = colorYellow,
                    shape = RoundedCornerShape(16.dp),
                    onclick = onDismiss
                ) {
                    Text(text = stringResource(R.string.cancel), color = Color(0xFF616161))
                }
            }
        }
    }
}
