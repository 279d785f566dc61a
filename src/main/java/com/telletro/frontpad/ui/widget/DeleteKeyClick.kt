/*
 * A zero-argument click handler that calls onDel once per invoke.
 */
package com.telletro.frontpad.ui.widget

// 缓存删除按钮点击
class DeleteKeyClick(
    private val onDel: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onDel()
    }
}
