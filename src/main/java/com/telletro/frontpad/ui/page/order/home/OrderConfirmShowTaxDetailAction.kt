/*
 * Callback that sets the shared showTaxDetail state to true, and never sets it back to false.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

internal class OrderConfirmShowTaxDetailAction(private val showTaxDetail: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTaxDetail.value = true
    }

}
