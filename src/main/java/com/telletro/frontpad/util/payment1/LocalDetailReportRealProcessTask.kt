/*
 * Calls ProcessTrans on posLink and hands the resulting ProcessTransResult, together with the
 * other constructor values, to a LocalDetailReportRealProcessResultTask through
 * POSLinkThreadPool.runUIThread.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.pax.poslink.ProcessTransResult
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean

class LocalDetailReportRealProcessTask(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    private val callBackInlined: (success: Boolean, resultCode: String?, resultTxt: String?, cardResult: CardResultBean, flag: Int) -> Unit
) : Runnable {
    override fun run() {
        // With a null posLink, ptr is null and the result task takes its non-OK branch, reporting
        // failure with flag 1.
        val ptr: ProcessTransResult? = posLink?.ProcessTrans()
        POSLinkThreadPool.getInstance().runUIThread(
            LocalDetailReportRealProcessResultTask(
                paymentDeviceIp,
                paymentDeviceSn,
                type,
                ecrRefNum,
                ptr,
                payInfoLogDataExt,
                posLink,
                origAuthCode,
                callBackInlined
            )
        )
    }
}
