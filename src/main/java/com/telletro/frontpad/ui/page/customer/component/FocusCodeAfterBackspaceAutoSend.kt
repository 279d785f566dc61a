/*
 * Callback that BackspaceHandler hands to updateMemberInfoCacheWithAutoSendCode; when run, it sets
 * focus to FocusType.Code.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

internal class FocusCodeAfterBackspaceAutoSend(
    private val focusType: MutableState<FocusType>,
) : () -> Unit {
    override fun invoke() {
        setLoginIntegrationPageFocusType(focusType, FocusType.Code)
    }
}
