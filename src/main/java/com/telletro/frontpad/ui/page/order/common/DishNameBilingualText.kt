/*
 * Renders a dish name as bold text according to the current language setting, showing either one
 * name or two names stacked in a column. Null names become empty strings. Single-language modes
 * pass both names through StringSelector.getOrElse, and bilingual modes show both names. Every
 * variant draws through BoldText at a left-aligned dish-name size, wrapping freely except in
 * SingleLineNameText.
 */
package com.telletro.frontpad.ui.page.order.common

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.GoodsEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.DishStyle
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.util.ext.StringSelector

@Composable
fun DishNameBilingualText(
    languageState: LanguageState,
    goods: GoodsEntity,
    txtColor: Color = colorBlack
) {
    // Null names become empty strings, so the helpers and the TextUtils.isEmpty checks below only
    // ever see non-null values.
    val name = goods.name ?: ""
    val enName = goods.enName ?: ""
    // The else branch draws nothing, so any other LanguageState value leaves no dish name on
    // screen.
    when (languageState) {
        LanguageState.ZH -> {
            SingleLanguageText(StringSelector.getOrElse(enName, name), txtColor)
        }

        LanguageState.EN -> {
            SingleLanguageText(StringSelector.getOrElse(name, enName), txtColor)
        }

        // EN_ZH puts name on top and enName beneath it, and ZH_EN below reverses that order.
        LanguageState.EN_ZH -> {
            BilingualText(name, enName, txtColor)
        }

        LanguageState.ZH_EN -> {
            BilingualText(enName, name, txtColor)
        }

        else -> {}
    }
}

@Composable
fun DishSingleLanguageText(name: String, txtColor: Color) {
    NameText(name, txtColor)
}

@Composable
private fun SingleLanguageText(name: String, txtColor: Color) {
    NameText(name = name, txtColor = txtColor)
}

@Composable
private fun BilingualText(firstName: String, secondName: String, txtColor: Color) {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        // An empty name is skipped, so a dish with only one name shows a single line with no gap.
        if (!TextUtils.isEmpty(firstName)) {
            NameText(name = firstName, txtColor = txtColor)
        }
        if (!TextUtils.isEmpty(secondName)) {
            NameText(name = secondName, txtColor = txtColor)
        }
    }
}


@Composable
private fun NameText(name: String, txtColor: Color) {
    BoldText(
        text = name,
        color = txtColor,
        maxLines = Int.MAX_VALUE,
        textAlign = TextAlign.Start,
        fontSize = DishStyle.SizeDishName
    )
}


/**
 * Unlike NameText, this caps the name at one line and lets the caller set the font size.
 */
@Composable
fun SingleLineNameText(name: String, txtColor: Color, txtSize: TextUnit = DishStyle.SizeDishName) {
    BoldText(
        text = name,
        color = txtColor,
        maxLines = 1,
        textAlign = TextAlign.Start,
        fontSize = txtSize
    )
}
