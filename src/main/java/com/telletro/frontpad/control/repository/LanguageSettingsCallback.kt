/*
 * Does the same for the merchant language-settings list. updateByLanguage suspends on it and
 * receives the list, null, or the exception at its suspension point.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class LanguageSettingsCallback(
private val continuation: Continuation<List<MerchantLanguageSettingEntity>?>,
private val path: String
): NetCallback<ResponseProtocol<List<MerchantLanguageSettingEntity>>>{
    override fun onResult(data: ResponseProtocol<List<MerchantLanguageSettingEntity>>) {
        if (data.isSuccess()) {
            continuation.resume(data.data)
        } else {
            // A reply that arrives but is not marked successful becomes a CustomException carrying
            // the server message, which keeps it apart from transport errors.
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    override fun onFail(e: Throwable?) {
        if (e != null) {
            continuation.resumeWithException(e)
        } else {
            // path is used only here, to name the request when the failure has no cause.
            continuation.resumeWithException(RuntimeException("send $path error"))
        }
    }

    override fun onComplete() {

    }
}
