/*
 * Fetches the merchant ayce configuration from the content server and stores it in MainRepository.
 * The suspend function wraps the callback API with suspendCoroutine. LoadAyceConfigCallBack
 * resumes the coroutine with either the entity or an exception. Failures are therefore thrown to
 * the caller and leave the stored value unchanged.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun loadAyceConfig() {
    val requestPath = "shop/ayce/config/get"

    // Suspends until the callback resumes the continuation; resuming it a second time would throw
    // IllegalStateException.
    val result = suspendCoroutine<MerchantAyceConfigEntity?> { continuation ->
        val params = HashMap<String, String>().also {
            it["app_id"] = "YOUR_APP_ID"
            it["msn"] = DeviceUtils.getSN()
            it["keep_time"] = "1"
        }
        SendToContentServer.sendData(requestPath, params,
            LoadAyceConfigCallBack(
                continuation,
                requestPath
            )
        )
    }
    // A successful response whose data is null still stores null here.
    MainRepository._ayceConfig.value = result
}

class LoadAyceConfigCallBack(
    private val continuation: Continuation<MerchantAyceConfigEntity?>,
    private val path: String
) : NetCallback<ResponseProtocol<MerchantAyceConfigEntity>> {
        override fun onResult(data: ResponseProtocol<MerchantAyceConfigEntity>) {
            if (data.isSuccess()) {
                continuation.resume(data.data)
            } else {
                CustomException(msg = data.msg).also {
                    continuation.resumeWithException(it)
                }
            }
        }

        override fun onFail(e: Throwable?) {
            // A null throwable is replaced by one naming the request path, so the caller always
            // gets an exception.
            e?.let(continuation::resumeWithException)
                ?: run{
                    continuation.resumeWithException(RuntimeException("send $path error"))
                }
        }

        override fun onComplete() {

        }
    }
