/*
 * Handles one keypad character on the login/register page by sending it to whichever field has
 * focus. The field's current length is checked before the model's updateMemberInfoCache gets an
 * AppendMobileDigit or AppendCodeDigit transform, and any other focus type drops the character.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.MemberInfoCache

class AppendDigit(
    private val memberModel: OrderConfirmModel,
    private val focusType: MutableState<FocusType>,
    private val memberInfo: State<MemberInfoCache>
): (String) -> Unit {
    override fun invoke(newChar: String) {
        // Mobile input is capped at 10 characters, the code at 6
        when(focusType.loginRegisterPageFocusType) {
            FocusType.Mobile -> {
                // Example: a 9-character mobile accepts one more key and becomes 10, after which
                // every key returns here and leaves it unchanged.
                if (memberInfo.loginRegisterPageMemberInfo.mobile.length >= 10) return
                memberModel.updateMemberInfoCache(AppendMobileDigit(newChar))
            }
            FocusType.Code -> {
                if (memberInfo.loginRegisterPageMemberInfo.ver.length >= 6) return
                memberModel.updateMemberInfoCache(AppendCodeDigit(newChar))
            }
            else -> {}
        }
    }
}
