/*
 * Starts a PAX POSLink transaction by calling ProcessTrans on the given posLink. It then posts a
 * PayPAXUtilsToBatchResultRunnable through POSLinkThreadPool.runUIThread, passing on every piece
 * of context unchanged so that the result stage can build the card result and invoke the callback.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.BatchOperationRecord

//开始请求
class PayPAXUtilsToBatchRunnable(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    private val batchOperationRecord: BatchOperationRecord,
    private val callBack: (success: Boolean, code: String?, msg: String?, result: CardResultBean?) -> Unit?
) : Runnable {

    override fun run() {
        // ptr is null when posLink is null. The result stage reads the response from this same
        // posLink instance.
        val ptr = posLink?.ProcessTrans()

        POSLinkThreadPool.getInstance().runUIThread(
            //接收数据
            PayPAXUtilsToBatchResultRunnable(
                paymentDeviceIp,
                paymentDeviceSn,
                type,
                ecrRefNum,
                ptr,
                payInfoLogDataExt,
                posLink,
                origAuthCode,
                batchOperationRecord,
                callBack,
            )
        )
    }

}
