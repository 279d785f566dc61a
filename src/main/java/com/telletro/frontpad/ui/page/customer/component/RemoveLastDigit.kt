/*
 * Backspace for the login/register keypad, where the focused field picks the transform given to
 * updateMemberInfoCache. The code field uses the shared RemoveLastCodeDigit object, the mobile
 * field a new RemoveLastMobileDigit, and other focus types do nothing.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel

class RemoveLastDigit(
    private val memberModel: OrderConfirmModel,
    private val focusType: MutableState<FocusType>,
): () -> Unit {
    override fun invoke() = when(focusType.loginRegisterPageFocusType) {
        FocusType.Mobile -> memberModel.updateMemberInfoCache(RemoveLastMobileDigit())
        FocusType.Code -> memberModel.updateMemberInfoCache(RemoveLastCodeDigit)
        else -> {}
    }
}
