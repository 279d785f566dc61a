/*
 * Handles the card payment lifecycle for one order: paymentBefore starts the reader session and
 * remembers the payment type, and paymentComplete ends the session, fills the shared
 * PayInfoLogDataExt and decides the outcome. On success it uploads a completed log and passes the
 * order and card result to callback. A PAYMENT_PROGRESS code only updates the model's swipe
 * status, without a callback. Any other failure uploads a fail log and calls back with a null card
 * result.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.ui.state.CardSwipeState
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.UploadLogEntity
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

internal class StartCardPayCallback(
    val payInfoLogDataExt: PayInfoLogDataExt,
    val callback: (OrderInfoBean, CardResultBean?) -> Unit,
    val orderBean: OrderInfoBean,
    val model: OrderConfirmModel
) : PayCardCommonUtils.PayCardCommonCallback() {

    var paymentTypeName: String? = null

    override fun paymentBefore(paymentType: Int) {
        IDTechDeviceManager.startPay()
        // Stored as text so paymentComplete can record it as platFormType; it stays null if
        // paymentBefore was not called.
        paymentTypeName = paymentType.toString()
    }

    override fun paymentComplete(payResult: Boolean, errorCode: String?, errorMsg: String?, cardResultBean: CardResultBean?) {
        IDTechDeviceManager.endPay()

        LocalLog.d(
            "OrderConfirmViewModel",
            "startCardPay success=$payResult; code=$errorCode ; msg=$errorMsg  cardResult=$cardResultBean"
        )

        // These fields are overwritten on every completion, including the in-progress case, which
        // uploads nothing.
        payInfoLogDataExt.requestContent = ""
        payInfoLogDataExt.responseContent = cardResultBean?.originReceiveData ?: ""
        payInfoLogDataExt.note = errorMsg
        payInfoLogDataExt.cardResultBean = cardResultBean
        payInfoLogDataExt.platFormType = paymentTypeName

        if (payResult) {
            LogReportManger.uploadPayLog(
                UploadLogEntity.PaymentLog(LogScene.PAY_COMPLETED, payInfoLogDataExt.upload(LogScene.PAY_COMPLETED))
            )

            callback.invoke(orderBean, cardResultBean)
        } else {
            if (errorCode == "PAYMENT_PROGRESS") {
                LocalLog.d("OrderConfirmViewModel", "RESULT_CODE_PROGRESS: $errorMsg")
                // Shows the in-progress message in the UI; no callback is made on this path.
                model._swipeStatus.value = CardSwipeState.Processing(errorMsg ?: "")
            } else {
                LogReportManger.uploadPayLog(
                    UploadLogEntity.PaymentLog(LogScene.PAY_FAIL, payInfoLogDataExt.upload(LogScene.PAY_FAIL))
                )

                callback.invoke(orderBean, null)
            }
        }
    }
}
