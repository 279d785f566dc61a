/*
 * In commonDeal, onCompletion sits ahead of catch, so Success is posted after both a normal end
 * and an upstream error, and the overlay is always cleared. catch covers only upstream, so an
 * exception thrown inside onSuccess is not toasted and reaches the caller instead. A failed reply
 * with a null msg shows an empty toast.
 */
package com.telletro.frontpad.transfer.http

import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.event.postToastEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Collects a request with the processing overlay shown; a failed answer or error is shown as a
 * toast, and only a success reaches onSuccess.
 */
suspend fun <T> Flow<BaseResponse<T>>.commonDeal(onSuccess: (T) -> Unit) {
    onStart { postEvent(BaseUIState.Processing) }
        .onCompletion { postEvent(BaseUIState.Success) }
        .catch { postToastEvent(it.message ?: it.toString()) }
        .collect {
            if (it.isSuccess) onSuccess(it.data) else postToastEvent(it.msg ?: "")
        }
}

/**
 * Like commonDeal, without overlay or toast: failures are dropped.
 */
suspend fun <T> Flow<BaseResponse<T>>.silenceDeal(callback: (T) -> Unit) {
    catch { }.collect {
        if (it.isSuccess) callback(it.data)
    }
}
