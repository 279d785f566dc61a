/*
 * A coroutine exception handler that logs any uncaught exception thrown while sending payment
 * device data to the server, so the failure is recorded under the settings tag.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.util.log.LocalLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PayDevice2ServerExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LocalLog.e("SettingsModel", "updatePayDevice2Server : ", exception)
    }
}
