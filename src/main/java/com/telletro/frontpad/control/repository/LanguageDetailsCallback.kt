/*
 * Turns a callback-style network reply into the result of a suspended coroutine. The continuation
 * from suspendCoroutine resumes with the payload of a successful ResponseProtocol, or with an
 * exception when the server or the transport fails.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.LanguageDetailVO
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class LanguageDetailsCallback(
    private val continuation: Continuation<LanguageDetailVO?>,
    private val path: String
) : NetCallback<ResponseProtocol<LanguageDetailVO>> {
    override fun onResult(data: ResponseProtocol<LanguageDetailVO>) {
        if (data.isSuccess()) {
            // A success resumes with data.data as it is, so a successful reply without a payload
            // gives the caller null.
            continuation.resume(data.data)
        } else {
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    override fun onFail(e: Throwable?) {
        if (e != null) {
            continuation.resumeWithException(e)
        } else {
            continuation.resumeWithException(RuntimeException("send $path error"))
        }
    }

    override fun onComplete() {

    }
}
