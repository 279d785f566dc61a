/*
 * Draws a small red badge with white, centred text built from a string resource and the given
 * percent, but only when a percent is supplied.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R

@Composable
fun DishDiscountFlag(
    percent: String? = null,
    fontSize: TextUnit = 12.sp,
    shape: Shape = RoundedCornerShape(6.dp),
    horizontalPadding: Dp = 6.dp,
    verticalPadding: Dp = 2.dp
) {
    // A null or empty percent skips the Text, so nothing is drawn and no space is taken; the value
    // is not checked further.
    if (!percent.isNullOrEmpty()) {
        // Background comes before padding in the modifier chain, so the red rounded fill also
        // covers the padding around the text.
        Text(
            text = stringResource(R.string.discount_price_format, percent),
            modifier = Modifier
                .wrapContentSize()
                .background(color = Color(0xFFB62E29), shape = shape)
                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            color = Color.White,
            fontSize = fontSize,
            textAlign = TextAlign.Center
        )
    }
}
