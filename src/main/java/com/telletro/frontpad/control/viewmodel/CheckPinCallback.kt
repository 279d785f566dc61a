/*
 * Turns a network response into the resumption of a suspended coroutine: a success resumes with
 * the account, and a failure throws a CustomException holding the server message.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckPinCallback(private val continuation: Continuation<AccountEntity>, private val path: String) : NetCallback<ResponseProtocol<AccountEntity>> {
    override fun onResult(data: ResponseProtocol<AccountEntity>) {
        if (data.isSuccess) {
            continuation.resume(data.data)
        } else {
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    /**
     * The continuation is resumed once per instance, so only one of onResult or onFail may arrive;
     * a missing error becomes a RuntimeException naming the path.
     */
    override fun onFail(e: Throwable?) {
        e?.let {
            continuation.resumeWithException(it)
        } ?: continuation.resumeWithException(RuntimeException("send $path error"))
    }

    override fun onComplete() {
    }
}
