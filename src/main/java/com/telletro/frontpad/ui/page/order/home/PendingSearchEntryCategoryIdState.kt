/*
 * Each call returns a new Compose string state that starts empty and is shared with no other call.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PendingSearchEntryCategoryIdState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
