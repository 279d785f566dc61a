/*
 * Lists the register kinds ORDER, CONFIRM and PAY.
 */
package com.telletro.frontpad.ui.state

enum class RegisterType {
    ORDER, CONFIRM, PAY
}
