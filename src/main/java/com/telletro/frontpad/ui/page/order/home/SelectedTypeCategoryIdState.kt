/*
 * Returns a new empty Compose string state, the kind both type-select handlers write category ids
 * into.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SelectedTypeCategoryIdState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
