/*
 * Adapts a network callback to a suspended coroutine: a successful response resumes the waiting
 * caller with its account, and a failed response throws a CustomException carrying the server
 * message there.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckGrantPinCallback(private val continuation: Continuation<AccountEntity>, private val path: String) : NetCallback<ResponseProtocol<AccountEntity>> {
    override fun onResult(data: ResponseProtocol<AccountEntity>) {
        if (data.isSuccess) {
            continuation.resume(data.data)
        } else {
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    /**
     * Each instance must get only one of onResult or onFail, since a continuation can be resumed
     * once; a null error still resumes it, with a RuntimeException naming the path.
     */
    override fun onFail(e: Throwable?) {
        e?.let {
            continuation.resumeWithException(it)
        } ?: continuation.resumeWithException(RuntimeException("send $path error"))
    }

    override fun onComplete() {
    }
}
