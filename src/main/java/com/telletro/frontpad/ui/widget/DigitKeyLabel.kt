/*
 * Draws a digit as a key label inside a BoxScope, calling KeyboardText without a text size
 * argument.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// 数字按键的文本内容
class DigitKeyLabel(
    private val digit: Int
) {
    @Composable
    operator fun BoxScope.invoke() {
        KeyboardText(digit.toString())
    }
}
