/*
 * Routes a five-argument result tied to errorTransKey in PayPAXUtils.errorTransMap. A success
 * clears the key and is passed on as a success. A failure with errorType 1 keeps the key and
 * passes the failure on. Any other failure clears the key and starts a new payment through
 * PayPAXUtils.realPay, using the stored base and tip amounts and the same callback.
 */
package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.LogScene

internal class ToPayCallback(
    val errorTransKey:String,
    val payInfoLogDataExt: PayInfoLogDataExt?,
    val callBack:(isSuccess:Boolean, resultCode:String?, resultMessage:String?, cardResultBean:CardResultBean?) -> Unit,
    val baseAmount:Long,
    val tipAmount:Long,
):Function5<Boolean, String?, String?, CardResultBean, Int, Unit>{
    override fun invoke(
        isSuccess: Boolean,
        resultCode: String?,
        resultMessage: String?,
        cardResultBean: CardResultBean,
        errorType: Int
    ) {
        if (isSuccess){
            PayPAXUtils.errorTransMap.remove(errorTransKey)
            payInfoLogDataExt?.note = "上一次支付结果找到，恢复"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            callBack(true, resultCode, resultMessage, cardResultBean)
        }else{
            // errorType 1 is the only failure that leaves errorTransKey in errorTransMap and does
            // not start a new payment.
            if (errorType == 1){
                payInfoLogDataExt?.note = "上一次支付结果，连接错误"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                callBack(false, resultCode, resultMessage, cardResultBean)
            }else{
                PayPAXUtils.errorTransMap.remove(errorTransKey)
                payInfoLogDataExt?.note = "上一次支付结果没有找到，重新发起支付"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                PayPAXUtils.realPay(
                    errorTransKey,
                    baseAmount,
                    tipAmount,
                    payInfoLogDataExt,
                    callBack
                )
            }
        }
    }
}
