/*
 * Sets the selected index to index plus happyHourCount, so spend-free tab 0 after 3 happy hours
 * selects 3.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

internal class SelectIndexPlusCountOnClick(
    private val selectedIndex: MutableState<Int>,
    private val index: Int,
    private val happyHourCount: Int
) : () -> Unit {
    override fun invoke() {
        selectedIndex.value = index + happyHourCount
    }
}
