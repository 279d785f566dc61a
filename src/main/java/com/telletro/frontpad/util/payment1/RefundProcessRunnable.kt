/*
 * Runs the blocking PosLink.ProcessTrans call and posts its result to the UI thread as a
 * RefundResultRunnable. It interprets nothing itself. Every constructor value is handed on to that
 * runnable as it is.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean

class RefundProcessRunnable(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    private val detailEcrRefNum: String,
    private val errorTransKey: String,
    private val callBack: (
        isSuccess: Boolean,
        errorCode: String?,
        errorMsg: String?,
        cardResult: CardResultBean?
    ) -> Unit
) : Runnable {
    override fun run() {
        // With a null posLink no transaction is sent and the result is null, which
        // RefundResultRunnable treats as a non-OK code.
        val processTransResult = posLink?.ProcessTrans()

        // The result is posted rather than handled here, so parsing and reporting happen on the UI
        // thread.
        POSLinkThreadPool.getInstance().runUIThread(
            RefundResultRunnable(
                paymentDeviceIp,
                paymentDeviceSn,
                type,
                ecrRefNum,
                processTransResult,
                payInfoLogDataExt,
                posLink,
                origAuthCode,
                detailEcrRefNum,
                errorTransKey,
                callBack
            )
        )
    }
}
