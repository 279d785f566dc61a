/*
 * Coroutine exception handler that logs an uncaught exception's message under the tag HappyHour
 * and does nothing else.
 */
package com.telletro.frontpad.control.viewmodel

import android.util.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class OrderModelHappyHourExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null message is logged as "error". The stack trace is not logged.
        Log.e("HappyHour", exception.message ?: "error")
    }
}
