/*
 * Runs after a verification code is sent. It remembers the mobile number, sets the send state to
 * countdown, starts both countdown timers and then notifies the caller.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.ui.state.SendCodeEnum

import kotlinx.coroutines.flow.update

/**
 * 驗證碼發送成功後啟動倒數計時。
 */
internal class SendVerifyCodeCallback(
    private val model: MemberModel,
    private val mobile: String,
    private val onSendSuccess: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        model.lastInputMobile = mobile
        model.sendCodeIntegrationState.update { SendCodeEnum.COUNT_DOWN }
        model.secondCountDownIntegrationTimer.start()
        model.secondCountDownTimer.start()
        onSendSuccess()
    }
}
