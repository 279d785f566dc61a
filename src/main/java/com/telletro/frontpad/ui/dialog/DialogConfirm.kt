/*
 * Shows a small confirmation dialog in Compose: a title row with a bold prompt and a close icon, a
 * message of up to three lines, and a full-width confirm button. Closing and confirming both end
 * in onDismissListener, and the caller hides the dialog by taking it out of composition. The
 * preview keeps a remembered flag that a button sets to show the dialog and that the dismiss
 * callback clears.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.OrangeButton

/**
 * The default confirmText is read from resources at composition time, because a default argument
 * of a composable is evaluated inside it. The empty default for onConfirm lets the dialog act as a
 * plain notice.
 */
@Composable
fun WidgetDialog(
    text: String,
    confirmText: String = stringResource(R.string.confirm),
    onDismissListener: () -> Unit,
    onConfirm: () -> Unit = {}
) {
    // dismissOutside = false stops outside taps and back from closing the dialog, so the only ways
    // out are the close icon and the confirm button. Both of them call onDismissListener.
    BaseComposeDialog(
        modifier = Modifier.width(171.dp),
        dismissOutside = false,
        cornerRadius = 8.dp,
        onDismiss = onDismissListener
    ) {
        // Children stack from the top and line up at the start, inside the fixed 171 dp width set
        // on the dialog.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 7.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BoldText(
                    text = stringResource(id = R.string.prompt),
                    color = Color(0xFF444B55),
                    fontSize = size9sp
                )
                HorizontalFill()
                // This 10 dp square icon calls only onDismissListener and never onConfirm, so
                // closing works as a cancel.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_round),
                    contentDescription = null,
                    modifier = Modifier
                        .height(10.dp)
                        .width(10.dp)
                        .silenceClick {
                            onDismissListener()
                        }
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Text longer than three lines is cut off. align(Center) overrides the Box's
                // TopStart alignment for this child only, which centres a short message in the
                // padded area.
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 4.dp),
                    color = Color(0xFF444B55),
                    fontSize = size8sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 3
                )
            }
            // The dismiss callback runs before onConfirm. In the preview, dismiss sets showDialog
            // to false, but onConfirm still runs in the same click because the state change takes
            // effect only at the next recomposition.
            OrangeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                text = confirmText,
                fontSize = size8sp,
                radius = 4.dp,
                onClick = {
                    onDismissListener()
                    onConfirm()
                }
            )
        }
    }
}

@Composable
@Preview
private fun DialogPrev() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.LightGray),
        contentAlignment = Alignment.TopStart
    ) {
        // The flag starts false, so the dialog shows only after the button is pressed. Setting the
        // flag back to false drops the dialog from composition.
        var showDialog by remember {
            mutableStateOf(false)
        }
        Button(onClick = {
            showDialog = true
        }) {
            Text(text = "show")
        }
        if (showDialog) {
            // The empty confirmText replaces the default resource label on the button.
            WidgetDialog(
                text = stringResource(id = R.string.confirm_clear_cart),
                confirmText = "",
                onDismissListener = { showDialog = false },
                onConfirm = {}
            )
        }
    }
}
