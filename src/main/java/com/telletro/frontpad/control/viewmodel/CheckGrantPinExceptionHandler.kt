/*
 * A coroutine exception handler that reports any uncaught failure of the coroutine carrying it as
 * a false result with no account, whatever the exception was.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.AccountEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CheckGrantPinExceptionHandler(val callback: (Boolean, AccountEntity?) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.invoke(false, null)
    }
}
