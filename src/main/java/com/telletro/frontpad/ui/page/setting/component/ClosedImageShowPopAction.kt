/*
 * Forwards the call unchanged to the supplied showPopRequest callback.
 */
package com.telletro.frontpad.ui.page.setting.component

internal class ClosedImageShowPopAction(
    private val showPopRequest: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        showPopRequest()
    }
}
