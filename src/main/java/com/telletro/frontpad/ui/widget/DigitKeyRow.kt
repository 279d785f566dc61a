/*
 * Draws one keyboard row inside a Row, adding one fixed-size key for each entry of childList, in
 * list order. Each key shows its number and, when tapped, passes that number to onInput as a
 * string.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.telletro.frontpad.ui.style.silenceClick

// 数字键盘的一行：每个数字一个按键，点击事件用 remember 缓存
class DigitKeyRow(
    private val childList: List<Int>,
    private val itemWidth: Dp,
    private val itemHeight: Dp,
    private val onInput: (String) -> Unit,
    private val keyBorderColor: Color,
    private val keyTextSize: TextUnit
) {
    @Composable
    operator fun RowScope.invoke() {
        // The remember call inside this loop is keyed on both onInput and number, so each key
        // keeps its own lambda across recompositions. For childList [1, 2, 3], three lambdas are
        // cached, and all three are rebuilt when onInput changes.
        childList.forEach { number ->
            // 固定宽高的按键
            val keyModifier = Modifier
                .width(itemWidth)
                .height(itemHeight)
            // 🔧 缓存点击事件：用 remember 确保只创建一次，依赖项不变就复用
            val onClick = remember(onInput, number) {
                { onInput(number.toString()) }
            }
            KeyboardItemContainer(
                modifier = keyModifier.silenceClick(onClick),
                keyBorderColor = keyBorderColor,
                content = {
                    KeyboardText(number.toString(), keyTextSize)
                }
            )
        }
    }
}
