/*
 * Receives the server response for an order submitted without payment and turns it into a
 * submitState value, a toast on failure, and an end or error log upload. Every log upload uses the
 * uuid supplied by the caller. onResult decides the outcome from res.isSuccess() and the response
 * code, and does that work in the view model's scope on the main dispatcher. onFail covers a
 * request that produced no response and uses the throwable's message. Whichever of these runs,
 * onComplete releases the table lock.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.R
import com.telletro.frontpad.control.api.NettyApiService
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.ui.state.SubmitState
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the view model whose submitState it sets, the order to log, the log id and a context for
 * string resources.
 */
internal class SubmitOrderNoPayCallback(
    private val model: OrderConfirmModel,
    private val orderBean: OrderInfoBean,
    private val uuid: String,
    private val context: Context
) : NetCallback<ResponseProtocol<OrderInfoBean>> {
    override fun onResult(res: ResponseProtocol<OrderInfoBean>) {
        LocalLog.d(TAG, "onResult: ${GsonUtil.jsonToString(res)}")
        // The state change, toast and log upload are done as one coroutine on Main in the view
        // model's scope, not on the thread that delivered the result.
        model.viewModelScope.launch(Dispatchers.Main) {
            if (res.isSuccess()) {
                model.submitState.value = SubmitState.SUBMIT_SUCCESS
                // 表示这个日志下单成功
                LogReportManger.uploadOrderInfoLog(
                    orderBean,
                    "SendToServer end.",
                    uuid,
                    hashMapOf("msn" to DeviceUtils.getSN())
                )
            } else {
                // Code 401 gets the pay-ended message; every other unsuccessful code gets the
                // generic submit-failed message. In both cases the state is set to SUBMIT_FAILED.
                if (res.code == 401) {
                    postToastEvent(context.getString(R.string.toast_order_pay_end))
                    model.submitState.value = SubmitState.SUBMIT_FAILED
                    // 上传错误日志
                    LogReportManger.uploadOrderInfoLog(
                        orderBean,
                        "SendToServer error.",
                        uuid,
                        hashMapOf(
                            "errorMsg" to context.getString(R.string.toast_order_pay_end),
                        )
                    )
                } else {
                    model.submitState.value = SubmitState.SUBMIT_FAILED
                    postToastEvent(context.getString(R.string.submit_order_failed))
                    // 上传错误日志
                    LogReportManger.uploadOrderInfoLog(
                        orderBean,
                        "SendToServer error.",
                        uuid,
                        hashMapOf(
                            "errorMsg" to context.getString(R.string.submit_order_failed),
                        )
                    )
                }
            }
        }
    }

    override fun onFail(cause: Throwable) {
        // If the throwable has no message, the generic submit-failed string is used, and the same
        // text goes to both the toast and the error log.
        val errMsg = cause.message ?: context.getString(R.string.submit_order_failed)
        postToastEvent(errMsg, false)
        LocalLog.d(TAG, "onFail: $cause")
        // 上传错误日志
        LogReportManger.uploadOrderInfoLog(
            orderBean,
            "SendToServer error.",
            uuid,
            hashMapOf(
                "errorMsg" to errMsg,
            )
        )
        // Unlike onResult, this sets the state directly on the calling thread, after the toast and
        // the log upload.
        model.submitState.value = SubmitState.SUBMIT_FAILED
    }

    override fun onComplete() {
        LocalLog.d(TAG, "onComplete")
        // 不论下单成功/失败都要释放桌位锁
        NettyApiService.releaseTableLock()
    }

    companion object {
        /**
         * Uses the view model's name, so this callback's log lines are grouped with the view
         * model's own.
         */
        private const val TAG = "OrderConfirmViewModel"
    }

}
