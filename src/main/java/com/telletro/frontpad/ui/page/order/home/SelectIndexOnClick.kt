/*
 * Click action that sets the shared selected-tab state to its fixed index.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

internal class SelectIndexOnClick(
    private val selectedIndex: MutableState<Int>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        selectedIndex.value = index
    }
}
