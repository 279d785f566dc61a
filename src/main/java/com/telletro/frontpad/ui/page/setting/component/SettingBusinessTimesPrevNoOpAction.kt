/*
 * A stateless singleton callback that does nothing when invoked.
 */
package com.telletro.frontpad.ui.page.setting.component

internal object SettingBusinessTimesPrevNoOpAction : () -> Unit {
    override operator fun invoke() = Unit
}
