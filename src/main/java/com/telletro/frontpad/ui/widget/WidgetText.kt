/*
 * Composable text helpers that give hint, title and secondary-title text fixed defaults for color,
 * size and line count. HintText and TitleText pass their arguments on to NormalText and BoldText,
 * SecondaryTitleText builds a Material3 Text itself, and SkipText is a padded SecondaryTitleText
 * showing the skip string.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.SizeHint as sizeHint
import com.telletro.frontpad.ui.style.SizeSecondaryTitle as sizeSecondaryTitle
import com.telletro.frontpad.ui.style.SizeTitle as sizeTitle
@Composable
fun HintText(modifier: Modifier = Modifier, text: String, fontSize: TextUnit = sizeHint) {
    // The color is fixed to colorLGray; callers can change only the modifier, text and size.
    NormalText(modifier, text, colorLGray, fontSize = fontSize)
}

@Composable
fun TitleText(modifier: Modifier = Modifier, text: String, color: Color = colorBlack, maxLines: Int = 1, fontSize: TextUnit = sizeTitle) {
    BoldText(modifier, text, color, maxLines = maxLines, fontSize = fontSize)
}

@Composable
fun SecondaryTitleText(modifier: Modifier = Modifier, text: String, bold: Boolean = true, maxLines: Int = 1, color: Color = colorBlack, fontSize: TextUnit = sizeSecondaryTitle) {
    // When bold is false the weight is null, so Text keeps the weight from its style; text past
    // maxLines is cut with an ellipsis.
    Text(text, modifier, color, fontSize, fontWeight = if (bold) FontWeight.W500 else null, overflow = TextOverflow.Ellipsis, maxLines = maxLines)
}

@Composable
fun SkipText(padding: PaddingValues) = SecondaryTitleText(
    modifier = Modifier.padding(padding),
    text = stringResource(R.string.skip)
)
