package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.silenceClick

// Asks the user to confirm before the cart is cleared.
@Composable
private fun DialogCartClearConfirm(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Back press does not close this dialog; it closes only through the × button, Cancel, or
    // Confirm, all of which call onDismiss.
    BaseComposeDialog(
        modifier = Modifier
            .width(150.dp)
            .height(90.dp),
        dismissOnBackPress = false,
        cornerRadius = 6.3.dp,
        onDismiss = onDismiss
    ) {
        // The column repeats the dialog's 90dp height so that the weighted spacers have a bounded
        // height to divide.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .padding(horizontal = 8.1.dp, vertical = 8.4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted spacer pushes the close button to the right edge of a row whose
                // arrangement is Start.
                Spacer(modifier = Modifier.weight(1f))
                // The × control only dismisses the dialog, exactly as Cancel does; it never calls
                // onConfirm.
                Box(
                    modifier = Modifier
                        .size(10.8.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF96A0B2))
                        .silenceClick(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "×",
                        color = Color.White,
                        fontSize = 7.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // This spacer and the one below it share the height left in the fixed 90dp column
            // equally, so the message stays centred between the close row and the buttons.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = cartString(R.string.confirm_clear_cart),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.95.dp),
                color = Color(0xFF4B5563),
                fontSize = 8.1.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.85.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel and Confirm each take weight 1f, so they split the row width equally
                // after the 5.85dp gap.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(20.7.dp)
                        .clip(RoundedCornerShape(4.5.dp))
                        .background(Color(0xFFE7E9EE))
                        .silenceClick(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cartString(R.string.cancel),
                        color = Color(0xFF4B5563),
                        fontSize = 7.5.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(20.7.dp)
                        .clip(RoundedCornerShape(4.5.dp))
                        .background(Color(0xFFD9472A))
                        .silenceClick(
                            onClick = remember(onDismiss, onConfirm) {
                                {
                                    // The dialog is closed before the confirm action runs, so the
                                    // clear action never runs while this dialog is still showing.
                                    onDismiss()
                                    onConfirm()
                                }
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cartString(R.string.confirm),
                        color = Color.White,
                        fontSize = 7.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
