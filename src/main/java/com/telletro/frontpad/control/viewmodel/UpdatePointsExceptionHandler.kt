/*
 * Logs any uncaught coroutine failure as an error with a fixed tag and message, under the key
 * supplied by the caller.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.util.log.LocalLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 積分設定與優惠券列表更新失敗時記錄日誌。
 */
class UpdatePointsExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only logs; nothing is rethrown or retried.
        LocalLog.e("OrderConfirmViewModel", "updatePointsSettingAndCouponList: failed", exception)
    }
}
