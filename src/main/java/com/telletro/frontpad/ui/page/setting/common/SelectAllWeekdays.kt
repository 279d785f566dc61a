/*
 * A no-argument callback that always passes true to onChange.
 */
package com.telletro.frontpad.ui.page.setting.common

internal class SelectAllWeekdays(private val onChange: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onChange.invoke(true)
    }
}
