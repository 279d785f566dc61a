/*
 * Callback that ignores its Boolean argument and sets the model's pay state to PAY_PARTIAL.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.ui.state.PayState

internal class StartPayPartialHandler(
    private val model: OrderConfirmModel
) : (Boolean) -> Unit{
    override fun invoke(p1: Boolean) {
        model.payState.value = PayState.PAY_PARTIAL
    }

}
