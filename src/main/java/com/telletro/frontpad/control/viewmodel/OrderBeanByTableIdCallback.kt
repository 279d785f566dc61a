/*
 * Resumes a suspended order lookup from a NetCallback. A successful response resumes with its
 * data, which may be null, and a failed one throws a CustomException with its msg. onFail throws
 * the given error, or a RuntimeException naming path when it is null. onComplete does nothing.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OrderBeanByTableIdCallback(
    private val continuation: Continuation<OrderInfoBean?>,
    private val path: String
) : NetCallback<ResponseProtocol<OrderInfoBean?>> {
    override fun onResult(data: ResponseProtocol<OrderInfoBean?>) {
        if (data.isSuccess) {
            continuation.resume(data.data)
        } else
            continuation.resumeWithException(CustomException(msg = data.msg))
    }

    override fun onComplete() {

    }

    override fun onFail(e: Throwable?) {
        e?.let {
            continuation.resumeWithException(e)
        } ?: continuation.resumeWithException(RuntimeException("send $path error"))

    }
}
