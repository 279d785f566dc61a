/*
 * Sends one payment device to the content server and suspends the caller until the server answers.
 * update builds a flat string map around the device's JSON, then turns the SendToContentServer
 * callback into a coroutine: a successful reply returns normally, while a refused reply or a
 * transport failure is thrown to the caller.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class UpdatePayDevice2ServerCoroutine(private val realDevice: PaymentDevice) {

    suspend fun update() {
        // The whole device is serialised into a single "data" entry, and the other request keys
        // are added next to it.
        val params = mutableMapOf<String, String>("data" to GsonUtil.jsonToString(realDevice))
        val path = "shop/update/paymentDevice"
        val body = HashMap<String, String>()
        body.putAll(params)
        body["app_id"] = "YOUR_APP_ID"
        body["msn"] = DeviceUtils.getSN()
        body["keep_time"] = "1"
        // The caller stays suspended until onResult or onFail resumes it, because onComplete never
        // resumes the coroutine.
        suspendCoroutine<Unit> { continuation ->
            SendToContentServer.sendData(path, body, object : NetCallback<ResponseProtocol<Unit>> {
                override fun onResult(data: ResponseProtocol<Unit>) {
                    if (data.isSuccess) {
                        continuation.resume(data.data)
                    } else {
                        // A reply the server marks unsuccessful is thrown as CustomException with
                        // the server's message, so callers handle it the same way as a network
                        // error.
                        continuation.resumeWithException(CustomException(msg = data.msg))
                    }
                }

                override fun onFail(e: Throwable?) {
                    // A null throwable is replaced, so the coroutine always resumes with an
                    // exception, and that exception names the path.
                    continuation.resumeWithException(e ?: RuntimeException("send $path error"))
                }

                override fun onComplete() {}
            })
        }
    }

}
