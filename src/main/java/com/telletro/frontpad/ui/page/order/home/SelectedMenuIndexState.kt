/*
 * Each call returns a new Compose int state starting at 0 that stores its value unboxed.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object SelectedMenuIndexState : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(0)
    }
}
