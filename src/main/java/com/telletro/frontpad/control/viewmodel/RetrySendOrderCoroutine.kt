/*
 * Declares a private suspending helper on OrderConfirmModel that passes the value held in a
 * Ref.ObjectRef to the given submit callback.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.SubmitOrderResult
import kotlin.jvm.internal.Ref

private suspend fun OrderConfirmModel.retrySendOrder(
    callback: ((SubmitOrderResult) -> kotlin.Unit),
    result: Ref.ObjectRef<SubmitOrderResult>
) {
    callback.invoke(result.element)
}
