/*
 * Moves focus to the mobile field only while the send-code state reports isEnable(). Otherwise the
 * call leaves focus where it is, so the mobile field cannot be selected through this action.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.telletro.frontpad.ui.state.SendCodeState

class SendCodeEnabledFocusMobile(
    private val sendCodeState: State<SendCodeState>,
    private val focusType: MutableState<FocusType>
): () -> Unit {
    override fun invoke() {
        if (sendCodeState.loginRegisterPageSendCodeState.isEnable()) {
            focusType.setLoginRegisterPageFocusType(FocusType.Mobile)
        }
    }
}
