package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.ui.style.colorBlack
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.style.NormalText

/**
 * Item renderer for a time picker wheel: the selected entry is drawn bold at 20sp in colorDRed,
 * others at 16sp in colorBlack with default weight.
 */
internal val dialogTimePicker2Item = @Composable { selected: Boolean, item: String ->
    NormalText(
        text = item,
        fontWeight = if (selected) FontWeight.Bold else null,
        fontSize = if (selected) 20.sp else 16.sp,
        color = if (selected) colorDRed else colorBlack
    )
}
