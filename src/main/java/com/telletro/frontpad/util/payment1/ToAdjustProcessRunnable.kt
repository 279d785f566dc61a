/*
 * Calls ProcessTrans on the given PosLink on whatever thread runs this, then posts a
 * ToAdjustPaymentRunnable through POSLinkThreadPool.runUIThread with the result and every
 * constructor value.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean

class ToAdjustProcessRunnable(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    val callBack: (success: Boolean, returnCode: String?, returnMessage: String?, cardResult: CardResultBean) -> Unit
) : Runnable {
    override fun run() {
        // A null posLink gives a null ptr, which the next runnable treats as a failed result.
        val ptr = posLink?.ProcessTrans()
        POSLinkThreadPool.getInstance().runUIThread(
            ToAdjustPaymentRunnable(
                paymentDeviceIp,
                paymentDeviceSn,
                type,
                ecrRefNum,
                ptr,
                payInfoLogDataExt,
                posLink,
                origAuthCode,
                callBack
            )
        )
    }
}
