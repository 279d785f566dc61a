/*
 * Logs uncaught coroutine failures under the OrderConfirmViewModel tag with the submitOrder:
 * LABEL_QUERY_TABLE_ORDER message. It only does so when it is installed in the coroutine context
 * as the exception handler element.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.util.log.LocalLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class QueryExitOrderExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LocalLog.e("OrderConfirmViewModel", "submitOrder: LABEL_QUERY_TABLE_ORDER", exception)
    }
}
