/*
 * Builds payment screen layouts from Compose columns. LayoutPayPage fills the screen with a white
 * column and puts the caller's content between two weighted spacers, so the content sits about 30%
 * of the way down the free height. LayoutPayResult stacks an icon, a bold title and a wrapped
 * prompt in a centered column, and it fits inside that content slot.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size21sp as size21sp

@Composable
fun LayoutPayPage(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Share of the free height placed above the content
    val heightPercent = 0.3F
    Column(
        modifier = modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weighted spacers share only the height left after the content is measured: with weights
        // 0.3 and 0.7, 1000 px of free height puts 300 px above the content and 700 px below it.
        Spacer(modifier = Modifier.weight(heightPercent))
        content()
        // Both weights must stay above zero, because Compose rejects a weight of 0, so
        // heightPercent has to lie strictly between 0 and 1.
        Spacer(modifier = Modifier.weight(1f-heightPercent))
    }
}


@Composable
fun LayoutPayResult(
    modifier: Modifier = Modifier,
    icon: Int,
    titleText: String,
    promptText:String,
    promptTextColor:Color = colorBlack) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon value is handed unchanged to SimpleImage, which draws it at 168 dp.
        SimpleImage(168.dp,icon)

        // The top padding of 34 dp sets the gap between the image and the title.
        BoldText(modifier = Modifier.padding(top = 34.dp), text = titleText, fontSize = size21sp)
        // Side padding keeps long prompts 30 dp from each edge, and the text wraps centered for up
        // to 10 lines before it is cut off.
        NormalText(
            modifier = Modifier.padding(start = 30.dp,end = 30.dp,top = 12.dp),
            text = promptText,
            color = promptTextColor,
            maxLines = 10,
            fontSize = size17sp,
            textAlign = TextAlign.Center
        )
    }
}
