/*
 * Returns a new empty Compose string state; OrderHome2TypeSearchSelect takes one like it as
 * searchRememberedCategoryId.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SearchRememberedCategoryIdState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
