package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.ui.style.NormalText

/**
 * Same renderer without a color, so NormalText's default color applies; selection changes only
 * weight and size, 20sp versus 16sp.
 */
internal val dialogTimePickerItem = @Composable { selected: Boolean, item: String ->
    NormalText(
        text = item.toString(),
        fontWeight = if (selected) FontWeight.Bold else null,
        fontSize = if (selected) 20.sp else 16.sp,
    )
}
