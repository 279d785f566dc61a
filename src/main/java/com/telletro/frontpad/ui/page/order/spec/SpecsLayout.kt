/*
 * Renders the order-spec selection UI as two composables that share no state. One draws a titled
 * group with a bold title, an optional parenthesised hint and caller content stacked below it. The
 * other wraps a single option in a box whose border style reflects its state.
 */
package com.telletro.frontpad.ui.page.order.spec

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorLRed as colorLRed
import com.telletro.frontpad.ui.style.deepGrayCorner
import com.telletro.frontpad.ui.style.grayCorner
import com.telletro.frontpad.ui.style.redWarning
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.yellowBorder
import com.telletro.frontpad.ui.widget.HintText

@Composable
fun SpecTagContainer(
    title: String,
    hint: String? = null,
    vibrate: Boolean = false, //为 true 时标题显示为红色
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed 30dp row height keeps the title line the same height whether or not the hint
        // is shown.
        Row(
            modifier = Modifier.height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BoldText(
                text = title,
                color = if (vibrate) colorLRed else colorBlack,
                fontSize = size17sp
            )
            // TextUtils.isEmpty is true for both null and "", so neither shows a hint. A hint of
            // "abc" renders as "( abc )".
            if (!TextUtils.isEmpty(hint)) {
                HintText(Modifier.padding(start = 5.dp), text = "( $hint )")
            }
        }
        // Content runs in the Column's scope, so its children stack vertically below the title row
        // and are start-aligned.
        content()
    }
}

@Composable
fun SpecAttrItemContainer(
    modifier: Modifier = Modifier,
    isSelect: Boolean = false,
    isWarning: Boolean = false,
    isOutOfStock: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    // Branches are checked in order, so selection outranks warning, and warning outranks
    // out-of-stock. For example, isSelect and isOutOfStock both true gives the yellow border. The
    // caller's modifier is applied before the border style.
    val borderModifier = when {
        isSelect -> modifier.yellowBorder()
        isWarning -> modifier.redWarning()
        isOutOfStock -> modifier.deepGrayCorner()
        else -> modifier.grayCorner()
    }
    Box(
        modifier = borderModifier
    ) {
        content()
    }
}
