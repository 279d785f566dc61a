/*
 * Zero-argument action that sets the login page focus to FocusType.Code each time it is invoked.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

internal class FocusCodeOnTap(
    private val focusType: MutableState<FocusType>,
) : () -> Unit {
    override fun invoke() {
        setLoginIntegrationPageFocusType(focusType, FocusType.Code)
    }
}
