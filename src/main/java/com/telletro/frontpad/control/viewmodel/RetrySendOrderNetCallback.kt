/*
 * Resumes a coroutine suspended on an order request from the network library's callback. A
 * successful response resumes with its data, which may be null, while an unsuccessful response or
 * a transport failure resumes with an exception.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RetrySendOrderNetCallback(
    private val continuation: Continuation<OrderInfoBean?>,
    private val path: String
): NetCallback<ResponseProtocol<OrderInfoBean>> {
    override fun onResult(data: ResponseProtocol<OrderInfoBean>) {
        if (data.isSuccess){
            continuation.resume(data.data)
        } else {
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    override fun onFail(e: Throwable?) {
        // A null throwable is replaced so the coroutine is still resumed, with the path in the
        // message, e.g. "send order/query/tableId error".
        val error: Throwable = e ?: RuntimeException("send $path error")
        continuation.resumeWithException(error)
    }

    override fun onComplete() {
    }

}
