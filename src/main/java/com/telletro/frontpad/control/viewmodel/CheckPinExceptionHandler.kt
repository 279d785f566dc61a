/*
 * A coroutine exception handler that turns any uncaught exception in its coroutine into
 * callback(false), dropping the exception itself.
 */
package com.telletro.frontpad.control.viewmodel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CheckPinExceptionHandler(val callback: (Boolean) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.invoke(false)
    }
}
