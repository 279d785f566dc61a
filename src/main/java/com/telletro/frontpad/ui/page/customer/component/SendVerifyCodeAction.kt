/*
 * Asks the model for a verification code and passes FocusCodeAfterSend so that focus can move to
 * the code field. The string argument is not passed on.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel

class SendVerifyCodeAction(
    private val memberModel: OrderConfirmModel,
    private val focusType: MutableState<FocusType>
): (String) -> Unit {
    override fun invoke(it: String) = memberModel.sendVerifyCode(FocusCodeAfterSend(focusType))
}
