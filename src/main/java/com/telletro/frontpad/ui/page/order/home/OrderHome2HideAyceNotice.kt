/*
 * Closes the notice dialog by setting its shared show flag to false.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

internal class OrderHome2HideAyceNotice(
    private val showAyceNoticeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAyceNoticeDialog.value = false
    }
}
