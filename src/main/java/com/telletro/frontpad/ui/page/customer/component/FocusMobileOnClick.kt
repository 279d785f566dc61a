/*
 * Zero-argument action that sets the login page focus to FocusType.Mobile each time it is invoked.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

internal class FocusMobileOnClick(
    private val focusType: MutableState<FocusType>,
) : () -> Unit {
    override fun invoke() {
        setLoginIntegrationPageFocusType(focusType, FocusType.Mobile)
    }
}
