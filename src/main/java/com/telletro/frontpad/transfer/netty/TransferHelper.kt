/*
 * Turns SendToContentServer's callback-based sendData into suspend calls that return the response
 * payload or throw.
 */
package com.telletro.frontpad.transfer.netty

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.util.DeviceUtils
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object TransferHelper {
    suspend inline fun <reified T> sendData(path: String, params: Map<String, String> = HashMap(), keepTime: Int = 1) : T {
        // Caller params are copied into a fresh map first, so the app_id, msn and keep_time
        // entries set below override any same-named caller keys without changing the caller's map.
        val map = HashMap<String, String>()
        map.putAll(params)
        map["app_id"] = "YOUR_APP_ID"
        map["msn"] = DeviceUtils.getSN()
        map["keep_time"] = keepTime.toString()
        // The coroutine resumes from onResult or onFail, while onComplete does nothing. A response
        // that is not isSuccess throws CustomException carrying the server msg, and a null failure
        // becomes a RuntimeException naming the path.
        return suspendCoroutine {
            SendToContentServer.sendData(path, map, object : NetCallback<ResponseProtocol<T>> {
                override fun onResult(data: ResponseProtocol<T>) {
                    if (data.isSuccess()) {
                        it.resume(data.data)
                    } else it.resumeWithException(CustomException(msg = data.msg))
                }

                override fun onFail(e: Throwable?) {
                    if (e != null) {
                        it.resumeWithException(e)
                    }
                    else it.resumeWithException(RuntimeException("send $path error"))
                }

                override fun onComplete() {
                }
            })
        }

    }

    /**
     * Same as sendData under another name, except that params has no default here.
     */
    suspend inline fun <reified T> sendRequest(interfaceUrl: String, params: Map<String, String>, keepTime: Int = 1): T =
        sendData(interfaceUrl, params, keepTime)
}
