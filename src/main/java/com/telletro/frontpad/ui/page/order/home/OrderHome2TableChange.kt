/*
 * Guards a table change. Outside pad scene a tap does nothing, with a placed order it shows a
 * short toast, and otherwise it stores HeaderPinAction.TABLE as the pending header action.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.util.ext.toastShort

private class OrderHome2TableChange(
    private val hasPlacedOrder: Boolean,
    private val context: Context,
    private val tableChangeBlockedHint: String,
    private val settingState: State<SettingStateVo>,
    private val pendingHeaderPinAction: MutableState<HeaderPinAction?>,
) : () -> Unit {
    override fun invoke() {
        if (getSettingState(settingState).isPadScene) {
            // hasPlacedOrder is a plain Boolean fixed at construction, so the check uses the value
            // passed for this tap.
            if (hasPlacedOrder) {
                context.toastShort(tableChangeBlockedHint)
            } else {
                // The pending action is only set here, so a blocked tap leaves any earlier pending
                // action in place.
                setPendingHeaderPinAction(pendingHeaderPinAction, HeaderPinAction.TABLE)
            }
        }
    }
}

/**
 * Constructs and runs the guard at once, with tableChangeBlockedHint as the toast text.
 */
internal fun tableChangeGuard(
    hasPlacedOrder: Boolean,
    context: Context,
    tableChangeBlockedHint: String,
    settingState: State<SettingStateVo>,
    pendingHeaderPinAction: MutableState<HeaderPinAction?>,
) = OrderHome2TableChange(hasPlacedOrder, context, tableChangeBlockedHint, settingState, pendingHeaderPinAction)()
