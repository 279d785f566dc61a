/*
 * Returns a new Compose int state at 0, which points to the first entry of a type list.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object SelectedTypeIndexState : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(0)
    }
}
