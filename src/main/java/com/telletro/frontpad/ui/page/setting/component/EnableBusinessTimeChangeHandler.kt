/*
 * Stores the new enabled flag in shared state that the save action passes to the model on save.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.MutableState

internal class EnableBusinessTimeChangeHandler(
    private val enableBusinessTimeDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        enableBusinessTimeDelegate.value = enabled
    }
}
