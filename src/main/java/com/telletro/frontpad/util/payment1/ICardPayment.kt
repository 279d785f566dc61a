/*
 * Card payment contract: init takes a device IP and a status callback, then pay, tip adjust, void,
 * refund and batch each report through a CallBack, with cancel, disconnect and connection check
 * alongside.
 */
package com.telletro.frontpad.util.payment1

import android.content.Context
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.telletro.frontpad.data.entity.CardResultBean

/**
 * Result callback: success flag, error code, error text and a card result that may be null.
 */
typealias CallBack = (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit

/**
 * Like CallBack, but the card result is non-null and an errorType int is added.
 */
typealias CallBackWithIsCancel = (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean, errorType: Int) -> Unit

interface ICardPayment {
    fun init(context: Context, ip: String?, callBack: ((CardReaderStatus?, String?) -> Unit)?)
    fun saveTransMapData()
    fun getTransMapData()
    /**
     * Base amount and tip are separate Long values.
     */
    fun toPay(orderId: String?, baseAmount: Long, tipAmount: Long, payInfoLogDataExt: PayInfoLogDataExt?, callBack: CallBack)
    fun toAdjust(tipAmount: Long, origTransId: String, callBack: CallBack)
    fun toVoid(context: Context, origTransId: String, origAuthCode: String?, callBack: CallBack)
    fun toRefund(paymentRecordId: String?, origTransId: String?, amount: Long, tipAmount: Long, callBack: CallBack)
    fun toBatch(callBack: CallBack)
    fun cancelProcess()
    fun disconnect()
    fun checkIsConnect(context: Context, callback: (Boolean) -> Unit)
}
