/*
 * A composable lambda receives a click callback and draws a centered column labelled as a custom
 * image option with its size limits. The whole column is the click target, and it hands the
 * callback to silenceClick.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
/**
 * The lambda's only parameter, it, is the action the caller supplies. It is passed to silenceClick
 * as the column's click handler.
 */
internal val SettingBusinessTimesLambda2: @Composable ((() -> Unit) -> Unit) = {
    Column(
        modifier = Modifier.silenceClick { it() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        BoldText(text = "Custom Image", fontSize = size15sp)
        // The embedded newline puts the resolution on one line and the file-size limit on the
        // next.
        NormalText(text = "1920x1080,\nwithin 2MB", color = color666, fontSize = size11sp)
    }
}
