/*
 * Shows a category's name as bold, centered text, choosing the language from the app's language
 * setting. CategoryBilingualText reads the current language state and picks either one name or an
 * ordered pair of names from the CategoryEntity. One name goes to SingleLanguageText and a pair
 * goes to BilingualText. Both draw through NameText, so every line has the same style.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.CategoryEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.util.ext.StringSelector

/**
 * 双语文本组件
 * 根据语言设置显示文本
 * - 中文模式：只显示中文
 * - 英文模式：只显示英文
 * - 双语模式：上下排列显示两种语言
 *
 * @param category 包含名称和中文名称的数据源
 * @param txtColor 文本颜色
 */
@Composable
fun CategoryBilingualText(
    category: CategoryEntity,
    txtColor: Color = color666
) {
    val settingModel = localSettingModel.current
    // Collecting the flow as state makes a language change recompose this text without reopening
    // the page.
    val languageState by settingModel.languageState.collectAsState()

    when (languageState) {
        LanguageState.ZH -> {
            // 中文模式：优先显示中文名，无则显示英文名
            SingleLanguageText(StringSelector.getOrElse(category.cnName, category.name), txtColor)
        }
        LanguageState.EN -> {
            // 英文模式：优先显示英文名，无则显示中文名
            SingleLanguageText(StringSelector.getOrElse(category.name, category.cnName ), txtColor)
        }
        // A null cnName becomes an empty string, which BilingualText then skips. A category with
        // no Chinese name therefore shows only its English name, without an empty second row.
        LanguageState.EN_ZH -> {
            // 双语模式：英中排列
            BilingualText(category.name, category.cnName ?: "", txtColor)
        }
        LanguageState.ZH_EN -> {
            // 双语模式：中英排列
            BilingualText(category.cnName ?: "", category.name , txtColor)
        }
    }
}

/**
 * 单语言文本显示
 */
@Composable
private fun SingleLanguageText(name: String, txtColor: Color) {
    NameText(name, txtColor)
}

/**
 * 双语文本显示
 * 上下排列两种语言
 */
@Composable
private fun BilingualText(
    firstName: String,
    secondName: String,
    txtColor: Color
) {
    // The 5dp spacing appears only between rows that are drawn. If both names are empty, the
    // column draws nothing.
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 第一行
        if (!firstName.isNullOrEmpty()) {
            NameText(firstName, txtColor)
        }

        // 第二行
        if (!secondName.isNullOrEmpty()) {
            NameText(secondName, txtColor)
        }
    }
}

/**
 * 文本样式组件
 * 统一管理文本样式
 *
 * @param name 要显示的文本
 * @param txtColor 文本颜色
 */
@Composable
private fun NameText(name: String, txtColor: Color) {
    // Each name may wrap over at most three lines.
    BoldText(
        text = name,
        color = txtColor,
        maxLines = 3,
        textAlign = TextAlign.Center,
        fontSize = size11sp
    )
}
