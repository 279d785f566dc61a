/*
 * Bridges an Observable of Result values to a DataCallback through a single subscription.
 */
package com.telletro.frontpad.util.payment1.cardpoint.api

import com.telletro.frontpad.util.log.LocalLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Results whose isSuccess is false become HttpError with their code and msg, while stream errors
 * are logged and forwarded unchanged; dispose the returned handle to stop further callbacks.
 */
fun <T> Observable<Result<T>>.deal(callback: DataCallback<T>): Disposable {
    return subscribe({
        if (it.isSuccess()) callback.onSuccess(it.data) else callback.onFailed(
            HttpException.HttpError(
                it.code,
                it.msg
            )
        )
    }, {
        LocalLog.e("OKHTTP", "convert error : ", it)
        callback.onFailed(it)
    })
}
