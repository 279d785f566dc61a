/*
 * Handles uncaught coroutine failures by logging the exception with its code, running the optional
 * onError, then publishing ConnectionState(code, exception) to MainRepository. The caller-supplied
 * key lets the coroutine context look up this handler.
 */
package com.telletro.frontpad.control.repository

import com.telletro.frontpad.ui.state.ConnectionState
import com.telletro.frontpad.util.log.LocalLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class RunOnIoThreadHandler(
    key: CoroutineExceptionHandler.Key,
    private val code: Int,
    private val onError: (() -> Unit)?
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LocalLog.e("MainRepository", "runOnIoThread: code=$code", exception)
            // Runs before the state update, so it sees the previous connection state.
            onError?.invoke()
            MainRepository._connectionState.value =
                ConnectionState(code, exception)
        }
    }
