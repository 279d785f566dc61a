/*
 * Sets clickType to 1 before calling showDrop, so the opened picker edits the start time.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.MutableIntState

internal class ShowStartTimeDrop(
    private val showDrop: () -> Unit,
    private val clickType: MutableIntState
) : () -> Unit {
    override fun invoke() {
        setClickType(clickType, 1)
        showDrop.invoke()
    }
}
