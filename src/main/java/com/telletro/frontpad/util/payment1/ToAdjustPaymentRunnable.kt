/*
 * Turns the result of a PAX tip-adjust transaction into a CardResultBean, logs it and reports it
 * through the callback. It first checks the shared PayPAXUtils.isCancel flag. If the flag is set,
 * it only uploads a "cancel" note and stops. When ptr reports OK, it reads the PaymentResponse
 * from the same PosLink, copies card and amount data, resets the request and uploads a TIP_ADJUST
 * log with resultType 2. For any other result it keeps the raw ptr, resets the request, logs
 * resultType 1 and calls back with failure.
 */
package com.telletro.frontpad.util.payment1

import com.evrivex.clientlib.util.GsonUtil
import com.evrivex.clientlib.util.MathUtils
import com.pax.poslink.PosLink
import com.pax.poslink.ProcessTransResult
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.UploadLogEntity

import java.math.BigDecimal

class ToAdjustPaymentRunnable(
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val ptr: ProcessTransResult?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val posLink: PosLink?,
    private val origAuthCode: String?,
    val callBack: (success: Boolean, returnCode: String?, returnMessage: String?, cardResult: CardResultBean) -> Unit
) : Runnable {
    override fun run() {
        var returnCode: String? = ""
        var returnMessage: String? = ""
        var success = false

        // Built before branching so both paths report the same object; a null device IP or SN
        // becomes an empty string.
        val tempCardResult = CardResultBean(
            type,
            1,
            ecrRefNum,
            paymentDeviceIp = paymentDeviceIp ?: "",
            cardDeviceSN = paymentDeviceSn ?: "",
        )

        LocalLog.d("PayPAXUtils", "processTransResult:${type}; isCancel:${PayPAXUtils.isCancel}; ${GsonUtil.jsonToString(ptr)}")
        // On cancel the method returns before either callback call, so callBack is not invoked for
        // a cancelled request.
        if (PayPAXUtils.isCancel.get()) {
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }
        if (ptr?.Code == ProcessTransResult.ProcessTransResultCode.OK) {
            val res = posLink?.PaymentResponse
            LocalLog.d("PayPAXUtils", "paymentResponse:${type}; ${GsonUtil.jsonToString(res)}")
            payInfoLogDataExt?.note = "发起pax请求后收到回复"
            payInfoLogDataExt?.requestContent = ""
            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(res)
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

            returnCode = res?.ResultCode
            returnMessage = res?.ResultTxt
            // Only the exact code "000000" counts as success; any other code, or a null response,
            // leaves success false.
            success = (returnCode == "000000")

            // 终端未返回授权码时沿用原授权码
            tempCardResult.authCode = if (res?.AuthCode.isNullOrEmpty()) origAuthCode else res?.AuthCode

            tempCardResult.cardType = res?.CardType
            tempCardResult.cardLastNum = res?.BogusAccountNum
            tempCardResult.cardFirstNum = res?.CardInfo?.CardBin
            tempCardResult.aId = res?.PaymentEmvTag?.Aid
            // This replaces the SN given to the constructor with the terminal's SN, which may be
            // null.
            tempCardResult.cardDeviceSN = res?.PaymentTransInfo?.SN
            // Amount fields are filled only for PAYMENT and REFUND; other types keep the bean's
            // defaults.
            if (type in mutableListOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND)) {
                // Amounts arrive in hundredths; unparsable or missing text gives 0, and toInt
                // drops any fraction. Example: ApprovedAmount "1500" and TipAmount "300" give base
                // 1200, so baseAmount is 1200/100 and tipAmount is 300/100.
                val approved = res?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                // 计算小费
                val tip = XmlParseUtils.parseXml(res?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                // 基础金额是 总价-小费
                val base = approved - tip
                // 有可能出现退款的时候小费大于原价如果小于0判为0
                val baseAmount = if (base < 0) 0 else base
                tempCardResult.baseAmount =
                    MathUtils.div(BigDecimal(baseAmount.toString()), BigDecimal("100")).toString()
                tempCardResult.tipAmount =
                    MathUtils.div(BigDecimal(tip.toString()), BigDecimal("100")).toString()
                // Unlike base and tip, these pass the raw response strings to BigDecimal, so a
                // fractional value keeps its decimals before the division by 100.
                tempCardResult.requestedAmount =
                    MathUtils.div(BigDecimal(CommonUtil.checkNull(res?.RequestedAmount, "0")), BigDecimal("100"))
                        .toString()
                tempCardResult.approvedAmount =
                    MathUtils.div(BigDecimal(CommonUtil.checkNull(res?.ApprovedAmount, "0")), BigDecimal("100"))
                        .toString()
                tempCardResult.amountDue =
                    MathUtils.div(
                        BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(res?.ExtData, "AmountDue"), "0")),
                        BigDecimal("100")
                    ).toString()
                // ExpDate is read from the ExtData XML and falls back to an empty string when
                // absent.
                tempCardResult.expDate = XmlParseUtils.parseXml(res?.ExtData, "ExpDate") ?: ""
                tempCardResult.originReceiveData = GsonUtil.jsonToString(res)
            }
            LocalLog.d("PayPAXUtils", "cardResult:${type}; ${GsonUtil.jsonToString(tempCardResult)}")

            // Called on both branches, only after the response has been read from posLink.
            PayPAXUtils.resetRequest(posLink)
            LogReportManger.uploadLog(
                UploadLogEntity.SimpleLog(
                    logScene = LogScene.TIP_ADJUST,
                    params = hashMapOf(
                        "msg" to "$returnMessage",
                        "cardResult" to "${GsonUtil.jsonToString(tempCardResult)}",
                        "success" to "$success",
                        "code" to "$returnCode",
                        "resultType" to "2",
                    )
                )
            )
        } else {
            // Here only the local ptr is used afterwards, so resetting first does not lose the
            // result.
            PayPAXUtils.resetRequest(posLink)

            tempCardResult.originReceiveData = GsonUtil.jsonToString(ptr)
            // The code reported is the enum name of the failure code; success stays false.
            returnCode = ptr?.Code?.name
            returnMessage = ptr?.Msg
            // 上传pax调起支付遇到问题日志
            LogReportManger.uploadLog(
                UploadLogEntity.SimpleLog(
                    logScene = LogScene.TIP_ADJUST,
                    params = hashMapOf(
                        "msg" to "$returnMessage",
                        "cardResult" to "${GsonUtil.jsonToString(tempCardResult)}",
                        "success" to "$success",
                        "code" to "$returnCode",
                        "resultType" to "1",
                    )
                )
            )
            // The early return means the final callBack below runs only for the OK branch, so each
            // non-cancel run calls back exactly once.
            callBack(success, returnCode, returnMessage, tempCardResult)
            return
        }
        callBack(success, returnCode, returnMessage, tempCardResult)
    }
}
