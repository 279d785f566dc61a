/*
 * Wraps a server reply, and only code 200 counts as success, so the default code 0 never does.
 * toException carries msg, which may be null, into a CustomException.
 */
package com.telletro.frontpad.transfer.http

import com.telletro.frontpad.transfer.exception.CustomException

class BaseResponse<out T>(val code: Int = 0, val msg: String? = null, val data: T) {
    val isSuccess: Boolean
        get() = code == SUCCESS_CODE

    fun toException(): Exception = CustomException(msg)

    companion object {
        const val SUCCESS_CODE = 200

        fun <T> newSuccess(data: T) = BaseResponse(SUCCESS_CODE, "success", data)
    }
}
