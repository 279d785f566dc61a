/*
 * Runs one PAX batch request on the current thread and hands the outcome to the UI thread. run
 * calls ProcessTrans on posLink, wraps every constructor value plus the returned result in a
 * PayPAXUtilsToIndependentBatchDefault1Result, and posts that through
 * POSLinkThreadPool.runUIThread, where the logging and the callback happen.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.pax.poslink.ProcessTransResult
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.BatchOperationRecord

class PayPAXUtilsToIndependentBatchDefault1(
    private val posLink:PosLink?,
    private val paymentDeviceIp:String?,
    private val paymentDeviceSn:String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum:String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode:String?,
    private val batchOperationRecord:BatchOperationRecord,
    private val callBack:(isSuccess:Boolean, resultCode:String?, resultMessage:String?, cardResultBean:CardResultBean) -> Unit
):Runnable {
    override fun run() {

        // A null posLink skips ProcessTrans and gives a null ptr, which the result runnable treats
        // as a failed transaction.
        val ptr:ProcessTransResult? = posLink?.ProcessTrans()

        POSLinkThreadPool.getInstance().runUIThread(
            PayPAXUtilsToIndependentBatchDefault1Result(
                paymentDeviceIp,
                paymentDeviceSn,
                type,
                ecrRefNum,
                ptr,
                payInfoLogDataExt,
                posLink,
                origAuthCode,
                batchOperationRecord,
                callBack
            )
        )
    }
}
