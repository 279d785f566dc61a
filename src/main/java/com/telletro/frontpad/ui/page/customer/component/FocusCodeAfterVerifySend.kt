/*
 * Callback that SendVerifyCode passes to sendVerifyCode; when run, it switches login page focus to
 * FocusType.Code.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

internal class FocusCodeAfterVerifySend(
    private val focusType: MutableState<FocusType>,
) : () -> Unit {
    override fun invoke() {
        setLoginIntegrationPageFocusType(focusType, FocusType.Code)
    }
}
