/*
 * Sets the page focus to the code field; SendVerifyCodeAction hands it to sendVerifyCode.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

class FocusCodeAfterSend(
    private val focusType: MutableState<FocusType>
): () -> Unit {
    override fun invoke() = focusType.setLoginRegisterPageFocusType(FocusType.Code)
}
