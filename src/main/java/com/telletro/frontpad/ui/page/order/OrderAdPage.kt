package com.telletro.frontpad.ui.page.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R

/**
 * Slot content with a RowScope receiver, so it can only be passed where a Row-scoped lambda is
 * expected. White 9sp text assumes a dark background behind it.
 */
internal val orderAdStartLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.order_ad_start_label),
        color = Color.White,
        fontSize = 9.sp,
        fontWeight = FontWeight.Medium
    )
}
