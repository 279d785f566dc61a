/*
 * Adapts the content server's callback for the dinner area query to a suspended coroutine, for use
 * by loadDineAreaData. Each outcome resumes the continuation once: a list on success, a
 * CustomException with the server message on rejection, or the transport error.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RefreshDinnerAreaCallback(
    private val continuation: Continuation<List<DinnerAreaEntity>>,
    private val path: String
) : NetCallback<ResponseProtocol<List<DinnerAreaEntity>>> {
        override fun onResult(data: ResponseProtocol<List<DinnerAreaEntity>>) {
            if (data.isSuccess()) {
                // Null data becomes an empty list, so the partition filter can map over it.
                continuation.resume(data.data ?: emptyList())
            } else {
                CustomException(msg = data.msg).also {
                    continuation.resumeWithException(it)
                }
            }
        }

        override fun onFail(e: Throwable?) {
            e?.let(continuation::resumeWithException)
                ?: run{
                    continuation.resumeWithException(RuntimeException("send $path error"))
                }
        }

        override fun onComplete() {

        }
    }
