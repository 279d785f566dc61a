/*
 * Shows a top-menu entry's name in the language mode read from LocalSettingModel, recomposing
 * whenever that mode changes. The two single-language modes pass the other language's name to
 * StringSelector.getOrElse as the alternative and draw one line in a 32dp-high box. The two
 * bilingual modes stack both names in a 40dp-high box, in the order the mode names. Every name is
 * drawn through NameText, one line, at most 200dp wide.
 */
package com.telletro.frontpad.ui.page.order.common

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.util.ext.StringSelector

@Composable
fun MenuText(menu: TopMenuEntity,txtColor: Color) {

    val settingModel = LocalSettingModel.current
    // collectAsState subscribes to the language flow, so a mode change redraws every menu label.
    val state by settingModel.languageState.collectAsState()

    when (state) {
        LanguageState.ZH -> {
            SingleLanguageText(StringSelector.getOrElse(menu.cnName, menu.name),txtColor)
        }

        LanguageState.EN -> {
            SingleLanguageText(StringSelector.getOrElse(menu.name, menu.cnName),txtColor)
        }

        LanguageState.EN_ZH -> {
            // A null cnName becomes "", which BilingualText then drops, leaving only the English
            // line.
            BilingualText(menu.name, menu.cnName ?: "",txtColor)
        }

        LanguageState.ZH_EN -> {
            // Same call with the arguments swapped, so the Chinese name sits on top.
            BilingualText(menu.cnName ?: "", menu.name,txtColor)
        }
    }
}

@Composable
private fun SingleLanguageText(name: String,txtColor: Color) {
    Box(
        modifier = Modifier
            .height(32.dp)
            .widthIn(min = 0.dp, max = 200.dp),
        contentAlignment = Alignment.Center
    ) {
        NameText(name,txtColor)
    }
}

// Two names stacked vertically; an empty name is skipped.
@Composable
private fun BilingualText(
    firstName: String,
    secondName: String,
    txtColor: Color
) {
    // 40dp instead of 32dp leaves room for two 11sp lines plus the 5dp gap.
    Box(
        modifier = Modifier
            .height(40.dp)
            .widthIn(min = 0.dp, max = 200.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (!TextUtils.isEmpty(firstName)) {
                NameText(firstName,txtColor)
            }
            if (!TextUtils.isEmpty(secondName)) {
                NameText(secondName,txtColor)
            }
        }
    }
}

@Composable
private fun NameText(name: String,txtColor: Color) {
    // maxLines = 1 keeps a long name from growing past the fixed box height.
    BoldText(
        modifier = Modifier.widthIn(min = 0.dp, max = 200.dp),
        text = name,
        color = txtColor,
        maxLines = 1,
        fontSize = size11sp
    )
}
