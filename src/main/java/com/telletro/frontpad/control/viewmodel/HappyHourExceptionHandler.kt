/*
 * Coroutine context element, registered under the CoroutineExceptionHandler key, that logs an
 * uncaught exception's message under the "HappyHour" tag, or "error" when the message is null.
 */
package com.telletro.frontpad.control.viewmodel

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class HappyHourExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val errorMessage = exception.message
        Log.e("HappyHour", errorMessage ?: "error")
    }
}
