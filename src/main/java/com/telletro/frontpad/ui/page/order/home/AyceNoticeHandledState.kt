/*
 * Each call returns a new Compose boolean state set to false; a caller inside composition needs
 * remember to keep it.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AyceNoticeHandledState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
