/*
 * Shows a goods item's description in the language layout chosen by a LanguageState. Both
 * description fields are turned into non-null strings first. The ZH and EN modes show one text,
 * picked by StringSelector.getOrElse with the preferred language passed first. The EN_ZH and ZH_EN
 * modes stack both texts in a column, in the order the mode names. Every path ends in BoldText,
 * start-aligned, with the caller's size, color and line limit.
 */
package com.telletro.frontpad.ui.page.order.common

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.GoodsEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.DishStyle
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.util.ext.StringSelector

@Composable
fun DishDescBilingualText(
    languageState: LanguageState,
    goods: GoodsEntity,
    textSize: TextUnit = DishStyle.SizeDishDesc,
    txtColor: Color = color666,
    maxLines: Int = Int.MAX_VALUE,
) {
    // A null field becomes "", so every branch below gets a non-null string.
    val langDesc = goods.goodsDesc ?: ""
    val langDescCn = goods.goodsDescCn ?: ""

    when (languageState) {
        LanguageState.ZH -> {
            // The Chinese description goes first and the English one second; the EN branch passes
            // them the other way round.
            val name = StringSelector.getOrElse(langDescCn, langDesc)
            SingleLanguageText(
                name = name,
                textSize = textSize,
                txtColor = txtColor,
                maxLines = maxLines
            )
        }

        LanguageState.EN -> {
            val name = StringSelector.getOrElse(langDesc, langDescCn)
            SingleLanguageText(
                name = name,
                textSize = textSize,
                txtColor = txtColor,
                maxLines = maxLines
            )
        }

        // English goes on top and Chinese below; BilingualText drops either line when it is empty.
        LanguageState.EN_ZH -> {
            BilingualText(
                firstName = langDesc,
                secondName = langDescCn,
                textSize = textSize,
                txtColor = txtColor,
                maxLines = maxLines
            )
        }

        LanguageState.ZH_EN -> {
            BilingualText(
                firstName = langDescCn,
                secondName = langDesc,
                textSize = textSize,
                txtColor = txtColor,
                maxLines = maxLines
            )
        }
    }
}

/**
 * Every shown caller passes textSize, so this default is not used there.
 */
@Composable
private fun SingleLanguageText(
    name: String?,
    textSize: TextUnit = DishStyle.SizeDishDesc,
    txtColor: Color,
    maxLines: Int = Int.MAX_VALUE,
) = NameText(name = name, textSize = textSize, maxLines = maxLines, txtColor = txtColor)

@Composable
private fun BilingualText(
    firstName: String?,
    secondName: String?,
    textSize: TextUnit = DishStyle.SizeDishDesc,
    txtColor: Color,
    maxLines: Int = Int.MAX_VALUE,
) {
    // spacedBy puts the 5.dp gap only between children, so if one text is empty, just one line
    // shows and there is no gap.
    Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.Start) {
        // TextUtils.isEmpty is true for both null and "".
        if (!TextUtils.isEmpty(firstName)) {
            NameText(name = firstName, textSize = textSize, maxLines = maxLines, txtColor = txtColor)
        }
        if (!TextUtils.isEmpty(secondName)) {
            NameText(
                name = secondName,
                textSize = textSize,
                maxLines = maxLines,
                txtColor = txtColor
            )
        }
    }
}

/**
 * A null name is drawn as an empty text.
 */
@Composable
private fun NameText(
    name: String?, textSize: TextUnit = DishStyle.SizeDishDesc, txtColor: Color, maxLines: Int =
        Int.MAX_VALUE
) = BoldText(
    text = name ?: "",
    color = txtColor,
    maxLines = maxLines,
    textAlign = TextAlign.Start,
    fontSize = textSize
)
