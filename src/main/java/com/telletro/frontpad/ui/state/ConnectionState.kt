/*
 * Carries a connection result code as a Throwable that wraps any cause. Only NORMAL counts as no
 * error.
 */
package com.telletro.frontpad.ui.state

class ConnectionState(val code: Int = ErrorCode.NORMAL, throwable: Throwable? = null) :
    Throwable(throwable) {
    val isNormal: Boolean
        get() = code == ErrorCode.NORMAL
}
