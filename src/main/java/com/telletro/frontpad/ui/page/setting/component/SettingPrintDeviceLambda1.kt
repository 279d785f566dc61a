/*
 * A composable slot shows the localized cancel string as secondary title text.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.widget.SecondaryTitleText

/**
 * It takes no parameters, so its text, opaque color and 8sp size are fixed wherever it is placed.
 */
internal val SettingPrintDeviceLambda1: @Composable (() -> Unit) = {
    val stringResource = stringResource(R.string.cancel)
    SecondaryTitleText(
        text = stringResource,
        color = Color(0xFF404851),
        fontSize = size8sp
    )
}
