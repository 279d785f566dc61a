/*
 * Fetches tags from the content server and publishes them to MainRepository. suspendCoroutine
 * turns the callback into a suspend call. RefreshTagCallBack resumes with the tag list, or throws
 * the server message as a CustomException. On failure _tagData keeps its previous value.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.TagEntity
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun loadTagData() {
    val requestPath = "tag/query"

    val result = suspendCoroutine<List<TagEntity>> { continuation ->
        val params = HashMap<String, String>().also {
            it["app_id"] = "YOUR_APP_ID"
            it["msn"] = DeviceUtils.getSN()
            it["keep_time"] = "1"
        }
        SendToContentServer.sendData(requestPath, params,
            RefreshTagCallBack(
                continuation,
                requestPath
            )
        )
    }
    MainRepository._tagData.value = result
}

class RefreshTagCallBack(
    private val continuation: Continuation<List<TagEntity>>,
    private val path: String
) : NetCallback<ResponseProtocol<List<TagEntity>>> {
        override fun onResult(data: ResponseProtocol<List<TagEntity>>) {
            if (data.isSuccess()) {
                // A successful response with no data yields an empty list, never null.
                continuation.resume(data.data ?: emptyList())
            } else {
                // Carries the server message, so the caller of loadTagData receives it as the
                // thrown exception.
                CustomException(msg = data.msg).also {
                    continuation.resumeWithException(it)
                }
            }
        }

        override fun onFail(e: Throwable?) {
            // Rethrows the transport error as is, or creates one naming the request path when none
            // is given.
            e?.let(continuation::resumeWithException)
                ?: run{
                    continuation.resumeWithException(RuntimeException("send $path error"))
                }
        }

        override fun onComplete() {

        }
    }
