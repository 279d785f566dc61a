/*
 * Callback that opens the AYCE notice dialog by setting showAyceNoticeDialog to true.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

private class OrderHome2ShowAyceNotice(
    private val showAyceNoticeDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAyceNoticeDialog(showAyceNoticeDialog, true)
    }
}
