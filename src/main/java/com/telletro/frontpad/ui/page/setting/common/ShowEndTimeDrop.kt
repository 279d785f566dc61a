/*
 * Sets clickType to 2 before calling showDrop, so the opened picker edits the end time.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.MutableIntState

internal class ShowEndTimeDrop(
    private val showDrop: () -> Unit,
    private val clickType: MutableIntState
) : () -> Unit {
    override fun invoke() {
        setClickType(clickType, 2)
        showDrop.invoke()
    }
}
