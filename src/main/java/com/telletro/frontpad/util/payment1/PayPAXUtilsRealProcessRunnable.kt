/*
 * Background half of a POSLink transaction. It runs the blocking ProcessTrans on the current
 * thread, then posts a PayPAXUtilsRealProcessResultRunnable to the UI thread through
 * POSLinkThreadPool, passing the same inputs plus the result; that runnable parses the response
 * and calls callBack. posLink must already carry its request, and a null posLink yields a null
 * result that is reported as a failure.
 */
package com.telletro.frontpad.util.payment1

import com.pax.poslink.PosLink
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import kotlin.reflect.KClass

/**
 * PAX POSLink 支付业务 真实处理 后台线程
 *
 */
internal class PayPAXUtilsRealProcessRunnable constructor(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val callBack: (banCancel: Boolean?, resultCode: String?, resultText: String?, cardResultBean: CardResultBean?, onBackType: Int) -> Unit,
    private val origAuthCode: String?,
    //期望的响应类型，决定读取哪种 PosLink 响应
    private val responseClass: KClass<*>,
) : Runnable {

    override fun run() {
        //发送API请求
        val processTransResult = posLink?.ProcessTrans()
        // This callBack accepts nullable banCancel and bean, so it can be passed where the result
        // runnable expects non-null parameters.
        POSLinkThreadPool.getInstance().runUIThread(
            PayPAXUtilsRealProcessResultRunnable(
                paymentDeviceIp = paymentDeviceIp,
                paymentDeviceSn = paymentDeviceSn,
                type = type,
                ecrRefNum = ecrRefNum,
                ptr = processTransResult,
                payInfoLogDataExt = payInfoLogDataExt,
                posLink = posLink,
                callBack = callBack,
                origAuthCode = origAuthCode,
                responseClass = responseClass,
            )
        )
    }
}
