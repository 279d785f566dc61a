/*
 * Calls ProcessTrans on the PosLink on whichever thread runs this Runnable, then posts the outcome
 * to DeviceInfoResultRunnable through POSLinkThreadPool.runUIThread, so callBack is invoked from
 * that runnable and never here.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean

class DeviceInfoProcessRunnable(private val posLink: PosLink?,
                                private val paymentDeviceIp: String?,
                                private val paymentDeviceSn: String?,
                                private val type: CardOperationTypeEnum,
                                private val ecrRefNum:String?,
                                private val payInfoLogDataExt: PayInfoLogDataExt?,
                                private val origAuthCode:String?,
                                private val callBack: (isSuccess: Boolean, message:String?, result: CardResultBean?) -> Unit) : Runnable {

    override fun run() {
        // If posLink is null, ptr is null, and DeviceInfoResultRunnable treats that as a non-OK
        // result with a null message.
        val ptr = posLink?.ProcessTrans()
        POSLinkThreadPool.getInstance().runUIThread(
                DeviceInfoResultRunnable(paymentDeviceIp, paymentDeviceSn, type, ecrRefNum, ptr, payInfoLogDataExt, posLink, origAuthCode, callBack))
    }
}
