/*
 * Wraps a request lambda as a callback that forwards each call.
 */
package com.telletro.frontpad.ui.page.setting.component

internal class LayoutClosedImageShowPop(private val showPopRequest: () -> Unit) : () -> Unit {
    override fun invoke() {
        showPopRequest.invoke()
    }
}
