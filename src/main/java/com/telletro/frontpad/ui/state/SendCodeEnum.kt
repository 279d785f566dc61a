/*
 * Names two send-code stages, each holding an integer type.
 */
package com.telletro.frontpad.ui.state

enum class SendCodeEnum(val type: Int) {
    SEND_CODE(0), COUNT_DOWN(0)
}
