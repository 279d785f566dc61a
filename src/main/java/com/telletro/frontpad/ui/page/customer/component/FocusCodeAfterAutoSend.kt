/*
 * Callback that MemberInputHandler hands to updateMemberInfoCacheWithAutoSendCode; when run, it
 * focuses FocusType.Code.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

internal class FocusCodeAfterAutoSend(
    private val focusType: MutableState<FocusType>,
) : () -> Unit {
    override fun invoke() {
        setLoginIntegrationPageFocusType(focusType, FocusType.Code)
    }
}
