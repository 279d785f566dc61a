/*
 * Turns a network callback for an order-info request into a coroutine result. A successful
 * response resumes the waiting continuation with its data, while a failed response or a transport
 * error resumes it with an exception.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.transfer.exception.CustomException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OrderInfoCallback(private val continuation: Continuation<Any?>, private val path: String): NetCallback<ResponseProtocol<OrderInfoBean>> {
    override fun onResult(data: ResponseProtocol<OrderInfoBean>) {
        if (data.isSuccess) {
            continuation.resume(data.data)
        } else {
            // A response with isSuccess false becomes a CustomException that carries the server's
            // message.
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    override fun onComplete() {
    }

    override fun onFail(e: Throwable?) {
        // A null error still resumes the caller, with a RuntimeException naming the request path;
        // a continuation can be resumed only once, so onResult and onFail must not both fire for
        // one request.
        e?.let { continuation.resumeWithException(e) }
            ?: run { continuation.resumeWithException(RuntimeException("send $path error")) }
    }
}
