/*
 * Shows a line of caller-rendered text with a blinking cursor drawn as a plain bar, not as a real
 * text field. A Row lays out the caller's content and, when focused, a cursor bar that fades in
 * and restarts. The cursor sits before empty text and after non-empty text.
 */
package com.telletro.frontpad.ui.widget

import android.text.TextUtils
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * 无输入法光标效果EditText
 */

@Preview(showBackground = true)
@Composable
private fun WidgetEditTextPrev() {
    // The preview centres the widget on a full-size white box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        contentAlignment = Alignment.Center
    ) {
        // isFocus is false here, so the preview shows no cursor.
        WidgetEditTextNoKB(text = "hello world", isFocus = false) {
            Text(text = it)
        }
    }
}

/**
 * @param text 文本
 * @param isFocus 是否获得焦点（是否展示光标）
 * @param textLayout 文字内容布局
 */
@Composable
fun WidgetEditTextNoKB(
    modifier: Modifier = Modifier,
    text: String,
    isFocus: Boolean = true,
    textLayout: @Composable (text: String) -> Unit,
) {
    // IntrinsicSize.Min makes the row as tall as its tallest child, so the cursor's fillMaxHeight
    // matches the text height instead of the parent's.
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With empty text the cursor comes first, so it sits at the start of the row.
        if (TextUtils.isEmpty(text)) {
            // 文本为空
            if (isFocus) {
                // 获得焦点
                WidgetCursor(
                    modifier = Modifier
                        .width(2.dp) // 光标宽度
                        .fillMaxHeight()
                )
            }
            // The caller's layout is still run with the empty string, so its content is laid out
            // in both branches.
            textLayout(text)
        } else {
            textLayout(text)
            // For non-empty text the cursor follows the text, 2dp away.
            if (isFocus) {
                WidgetCursor(
                    modifier = Modifier
                        .padding(start = 2.dp) // 与上述文本间距
                        .width(2.dp) // 光标宽度
                        .fillMaxHeight()
                )
            }
        }
    }
}


@Composable
private fun WidgetCursor(modifier: Modifier = Modifier, cursorColor: Color = Color.DarkGray) {
    // The transition is remembered, so recomposition does not restart the blink.
    val infiniteTransition = rememberInfiniteTransition(label = "cursor")
    // Alpha rises linearly from 0 to 1 over 1000 ms, then jumps back to 0 under the default
    // restart mode, so the cursor fades in and vanishes each second.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing)
        ),
        label = "alpha"
    )
    // Alpha is applied before background, so the fill itself fades.
    Spacer(
        modifier = modifier
            .alpha(alpha)
            .background(color = cursorColor)
    )
}
