/*
 * A click handler that sends the string "0" to onInput on each invoke.
 */
package com.telletro.frontpad.ui.widget

// 缓存零按钮点击
class ZeroKeyClick(
    private val onInput: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInput("0")
    }
}
