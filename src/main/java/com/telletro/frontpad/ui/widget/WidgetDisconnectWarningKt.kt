/*
 * Draws a full-width banner 36dp tall, with an icon and a message from a string resource centered
 * in it.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.telletro.frontpad.R

@Composable
fun WidgetDisconnectWarning() {
    // Applying zIndex 1 places the banner in front of overlapping siblings in the same parent,
    // which have the default index 0.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFAE5E4))
            .height(36.dp)
            .zIndex(1F),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn at a fixed 16dp and carries no content description for accessibility.
        Image(
            painter = painterResource(id = R.drawable.ic_connect_interrupt),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // The 8dp gap separates the icon from the text, and Arrangement.Center centers the whole
        // group across the row.
        Spacer(Modifier.width(8.dp))
        // The text color and the 14.4sp size are fixed values here, not taken from the theme.
        Text(
            text = stringResource(R.string.device_connect_interrupt),
            color = Color(0xFFD1534F),
            fontSize = 14.4.sp
        )
    }
}
