/*
 * Does the same for the payment settings reply. updatePayConfig suspends on it and stores whatever
 * value it resumes with.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.telletro.frontpad.transfer.exception.CustomException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PaymentSettingsCallback(
    private val continuation: Continuation<PaymentSettingsBean?>,
    private val path: String
): NetCallback<ResponseProtocol<PaymentSettingsBean>> {
    override fun onResult(data: ResponseProtocol<PaymentSettingsBean>) {
        if (data.isSuccess()) {
            // A successful reply without a payload resumes with null, and updatePayConfig writes
            // that null straight into the pay config.
            continuation.resume(data.data)
        } else {
            // A reply that is not successful throws CustomException at the suspension point, so
            // updatePayConfig never reaches its store and the old pay config stays.
            continuation.resumeWithException(CustomException(msg = data.msg))
        }
    }

    override fun onFail(e: Throwable?) {
        if (e != null) {
            continuation.resumeWithException(e)
        } else {
            continuation.resumeWithException(RuntimeException("send $path error"))
        }
    }

    override fun onComplete() {

    }
}
