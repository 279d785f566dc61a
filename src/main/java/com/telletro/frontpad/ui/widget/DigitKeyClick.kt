/*
 * A click handler that sends its digit to onInput as text, so 7 becomes "7".
 */
package com.telletro.frontpad.ui.widget

// 缓存数字按钮点击（每个键独立缓存）
class DigitKeyClick(
    private val onInput: (String) -> Unit,
    private val digit: Int
) : Function0<Unit> {
    override fun invoke() {
        onInput(digit.toString())
    }
}
