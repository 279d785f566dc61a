/*
 * String handler that ignores its argument and calls sendVerifyCode with a callback that moves
 * focus to the code field.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel

internal class SendVerifyCode(
    private val memberModel: OrderConfirmModel,
    private val focusType: MutableState<FocusType>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        memberModel.sendVerifyCode(FocusCodeAfterVerifySend(focusType))
    }
}
