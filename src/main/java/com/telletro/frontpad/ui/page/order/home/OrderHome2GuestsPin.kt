/*
 * Requests the guests header pin only in pad scene, storing HeaderPinAction.GUESTS as the pending
 * action when the current SettingStateVo has isPadScene set.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telletro.frontpad.data.entity.SettingStateVo

private class OrderHome2GuestsPin(
    private val settingState: State<SettingStateVo>,
    private val pendingHeaderPinAction: MutableState<HeaderPinAction?>,
) : () -> Unit {
    override fun invoke() {
        if (getSettingState(settingState).isPadScene) {
            setPendingHeaderPinAction(pendingHeaderPinAction, HeaderPinAction.GUESTS)
        }
    }
}

/**
 * Builds a fresh callback and runs it at once, and outside pad scene the pending action keeps its
 * old value.
 */
internal fun headerPinAction(
    settingState: State<SettingStateVo>,
    pendingHeaderPinAction: MutableState<HeaderPinAction?>,
) = OrderHome2GuestsPin(settingState, pendingHeaderPinAction)()
