/*
 * Moves the login/register page focus to the code field each time it is invoked.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

class FocusCodeAction(
    private val focusType: MutableState<FocusType>
): () -> Unit {
    override fun invoke() = focusType.setLoginRegisterPageFocusType(FocusType.Code)
}
