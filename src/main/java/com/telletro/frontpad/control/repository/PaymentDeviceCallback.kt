/*
 * Does the same for requests whose reply has no payload. The Unit? result only tells the caller
 * that the call succeeded; otherwise an exception ends the wait.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PaymentDeviceCallback(
    private val continuation: Continuation<Unit?>,
    private val path: String
): NetCallback<ResponseProtocol<Unit>> {
    override fun onResult(data: ResponseProtocol<Unit>) {
        if (data.isSuccess()) {
            continuation.resume(data.data)
        } else {
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    override fun onFail(e: Throwable?) {
        if (e != null) {
            // A transport error with a cause is thrown unchanged at the suspended caller. Without
            // a cause, a RuntimeException naming the path is thrown.
            continuation.resumeWithException(e)
        } else {
            continuation.resumeWithException(RuntimeException("send $path error"))
        }
    }

    override fun onComplete() {

    }
}
