package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

private class VisibleGroupIndexCollector<T>(
    private val onTypeIndexChange: (Int) -> Unit,
    private val suppressAutoTypeSwitchByCategoryClick: MutableState<Boolean>,
    private val currentSelectedTypeIndex: State<Int>,
    private val currentVisibleGroupIndex: MutableIntState,
    private val currentIsProgrammaticScroll: State<Boolean>,
) : FlowCollector<Int> {
    /**
     * Keeps the category tabs in step with grid scrolling without fighting user tab clicks.
     */
    override suspend fun emit(value: Int) {
        val suppressed = suppressAutoTypeSwitchByCategoryClick.value
        if (suppressed) {
            // Keep suppressing until the scroll reaches the clicked category.
            val selectedIndex = currentSelectedTypeIndex.value
            if (value == selectedIndex) {
                suppressAutoTypeSwitchByCategoryClick.value = false
            }
            // The visible index is still tracked while suppressed, only tab switching is held
            // back.
            currentVisibleGroupIndex.intValue = value
            return
        }
        currentVisibleGroupIndex.intValue = value
        // Programmatic scrolls update the visible index but never change the selected tab.
        if (currentIsProgrammaticScroll.value) return
        val selectedIndex = currentSelectedTypeIndex.value
        if (value != selectedIndex) {
            onTypeIndexChange(value)
        }
    }
}
