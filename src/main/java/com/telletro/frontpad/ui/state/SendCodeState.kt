/*
 * Send-code control is either enabled or disabled with seconds remaining.
 */
package com.telletro.frontpad.ui.state

sealed class SendCodeState {
    class Disable(val countDownSecond: Int) : SendCodeState()
    data object Enable : SendCodeState()

    fun isEnable(): Boolean = this is Enable
}
