/*
 * Logs uncaught failures from cancelling order discounts under the OrderConfirmViewModel tag. It
 * only sees exceptions from coroutines whose context carries this handler element.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.util.log.LocalLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class CancelOrderDiscountExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LocalLog.e("OrderConfirmViewModel", "cancelOrderDiscount: failed", exception)
    }
}
