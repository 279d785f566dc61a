/*
 * Turns the outcome of a POSLink transaction into a CardResultBean and reports it through
 * callBackInlined. If PayPAXUtils.isCancel is set, run uploads a cancel log and stops without
 * calling back. A non-OK ProcessTransResult goes straight to the callback with flag 1, its code
 * name and its message. On OK it reads a response object from posLink, takes ResultCode and
 * ResultTxt from it, treats "000000" as success and copies card, batch and amount fields into the
 * bean according to the response type. Amounts arrive as cent strings and are stored divided by
 * 100, and both callback paths call PayPAXUtils.resetRequest first.
 */
package com.telletro.frontpad.util.payment1

import com.evrivex.clientlib.util.GsonUtil
import com.evrivex.clientlib.util.MathUtils
import com.pax.poslink.BatchResponse
import com.pax.poslink.ManageResponse
import com.pax.poslink.PaymentResponse
import com.pax.poslink.PosLink
import com.pax.poslink.ProcessTransResult
import com.pax.poslink.ReportResponse
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogScene

import java.math.BigDecimal

/**
 * Holds everything needed to finish one transaction. callBackInlined receives success, result
 * code, result text, the filled bean and a flag that is 2 after an OK result and 1 otherwise.
 */
class LocalDetailReportRealProcessResultTask(
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val ptr: ProcessTransResult?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val posLink: PosLink?,
    private val origAuthCode: String?,
    private val callBackInlined: (success: Boolean, resultCode: String?, resultTxt: String?, cardResult: CardResultBean, flag: Int) -> Unit
) : Runnable {
    override fun run() {
        // The bean is built before the cancel check and before the branches. Blank strings replace
        // a null device IP or serial, and a later branch may overwrite the serial from the
        // response.
        val cardResultBean =
            CardResultBean(type = type, paymentPlatformType = 1, transId = ecrRefNum, paymentDeviceIp = paymentDeviceIp ?: "", cardDeviceSN = paymentDeviceSn ?: "")
        LocalLog.d("PayPAXUtils", "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${GsonUtil.jsonToString(ptr)}")
        // A cancelled operation returns here after the log upload, so neither callBackInlined nor
        // resetRequest is called.
        if (PayPAXUtils.isCancel.get()) {
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }

        // These defaults stand unless a branch overrides them: failure, with a null code and null
        // text.
        var success = false
        var resultCode: String? = null
        var resultTxt: String? = null
        when (ptr?.Code) {
            ProcessTransResult.ProcessTransResultCode.OK -> {
                val response: Any? =
                    when (ReportResponse::class) {
                        PaymentResponse::class -> {
                            val response = posLink?.PaymentResponse
                            LocalLog.d("PayPAXUtils", "paymentResponse:$type; ${GsonUtil.jsonToString(response)}")
                            payInfoLogDataExt?.note = "发起pax请求后收到回复"
                            payInfoLogDataExt?.requestContent = ""
                            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(response)
                            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                            response
                        }

                        ReportResponse::class -> {
                            val response = posLink?.ReportResponse
                            LocalLog.d("PayPAXUtils", "reportResponse:$type; ${GsonUtil.jsonToString(response)}")
                            payInfoLogDataExt?.requestContent = ""
                            payInfoLogDataExt?.note = "上一次支付结果查询回复"
                            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(response)
                            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                            response
                        }

                        BatchResponse::class -> {
                            val response = posLink?.BatchResponse
                            LocalLog.d("PayPAXUtils", "batchResponse:$type; ${GsonUtil.jsonToString(response)}")
                            response
                        }

                        ManageResponse::class -> {
                            val response = posLink?.ManageResponse
                            LocalLog.d("PayPAXUtils", "managerResponse:$type; ${GsonUtil.jsonToString(response)}")
                            response
                        }

                        else -> {
                            resultCode = ""
                            resultTxt = ""
                            null
                        }
                    }

                // Each response class has its own ResultCode field, so the type is tested one by
                // one. A null response keeps the earlier value, which is null or the empty string
                // set in the else branch.
                resultCode = if (response is PaymentResponse) {
                    response.ResultCode
                } else if (response is ReportResponse) {
                    response.ResultCode
                } else if (response is BatchResponse) {
                    response.ResultCode
                } else if (response is ManageResponse) {
                    response.ResultCode
                } else {
                    resultCode
                }

                resultTxt = if (response is PaymentResponse) {
                    response.ResultTxt
                } else if (response is ReportResponse) {
                    response.ResultTxt
                } else if (response is BatchResponse) {
                    response.ResultTxt
                } else if (response is ManageResponse) {
                    response.ResultTxt
                } else {
                    resultTxt
                }

                // Only the exact string "000000" counts as success, so "000100" or null gives
                // false. The bean is still filled and passed to the callback.
                success = ("000000" == resultCode)
                when (response) {
                    is PaymentResponse -> {
                        // An empty or null AuthCode in the reply falls back to the auth code the
                        // caller passed in.
                        cardResultBean.authCode = if (response.AuthCode.isNullOrEmpty()) origAuthCode else response.AuthCode
                        cardResultBean.cardType = response.CardType
                        cardResultBean.cardLastNum = response.BogusAccountNum
                        cardResultBean.cardFirstNum = response.CardInfo?.CardBin
                        cardResultBean.aId = response.PaymentEmvTag?.Aid
                        cardResultBean.cardDeviceSN = response.PaymentTransInfo?.SN

                        // Amount fields are filled only for PAYMENT and REFUND, and other
                        // operation types leave them as the bean was built.
                        if (type in mutableListOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND)) {
                            var approvedCent = response.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                            var tipCent = (XmlParseUtils.parseXml(response.ExtData, "TipAmount"))?.toDoubleOrNull()?.toInt() ?: 0
                            var amountCent = approvedCent - tipCent
                            // A tip larger than the approved amount would give a negative base, so
                            // the base is clamped to 0.
                            if (amountCent < 0) amountCent = 0
                            cardResultBean.baseAmount = MathUtils.div(BigDecimal(amountCent.toString()), BigDecimal("100")).toString() // 支付金额
                            cardResultBean.tipAmount = MathUtils.div(BigDecimal(tipCent.toString()), BigDecimal("100")).toString() // 小费金额
                            // These strings go to the BigDecimal constructor, unlike the Int
                            // parsing above. The constructor throws NumberFormatException for text
                            // that is not a number, and "0" is the fallback handed to checkNull.
                            cardResultBean.requestedAmount =
                                MathUtils.div(BigDecimal(CommonUtil.checkNull(response.RequestedAmount, "0")), BigDecimal("100")).toString() // 请求金额
                            cardResultBean.approvedAmount =
                                MathUtils.div(BigDecimal(CommonUtil.checkNull(response.ApprovedAmount, "0")), BigDecimal("100")).toString() // 批准金额
                            cardResultBean.amountDue =
                                MathUtils.div(BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(response.ExtData, "AmountDue"), "0")), BigDecimal("100")).toString() // 剩余金额
                            cardResultBean.expDate =
                                (XmlParseUtils.parseXml(response.ExtData, "ExpDate")) ?: ""

                            cardResultBean.originReceiveData = GsonUtil.jsonToString(response)
                        }

                        LocalLog.d("PayPAXUtils", "cardResult:$type; ${GsonUtil.jsonToString(cardResultBean)}")
                    }

                    is ReportResponse -> {
                        // AuthCode is taken as it is here, with no fallback to origAuthCode. The
                        // amounts are filled whatever the operation type.
                        cardResultBean.authCode = response.AuthCode
                        cardResultBean.cardType = response.CardType
                        cardResultBean.cardLastNum = response.BogusAccountNum
                        cardResultBean.cardFirstNum = response.CardInfo?.CardBin
                        cardResultBean.aId = response.ReportEmvTag?.Aid
                        cardResultBean.cardDeviceSN = response.ReportTransInfo?.SN
                        cardResultBean.batchNum = response.BatchNum
                        var approvedCent = response.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                        var tipCent = (XmlParseUtils.parseXml(response.ExtData, "TipAmount"))?.toDoubleOrNull()?.toInt() ?: 0
                        var amountCent = approvedCent - tipCent
                        if (amountCent < 0) amountCent = 0
                        cardResultBean.baseAmount = MathUtils.div(BigDecimal(amountCent.toString()), BigDecimal("100")).toString() // 支付金额
                        cardResultBean.tipAmount = MathUtils.div(BigDecimal(tipCent.toString()), BigDecimal("100")).toString() // 小费金额
                        // The reported PaymentType overrides the bean's type: SALE becomes PAYMENT
                        // and RETURN becomes REFUND. Any other value keeps the type given to the
                        // constructor.
                        when (response.PaymentType) {
                            "SALE" -> cardResultBean.type = CardOperationTypeEnum.PAYMENT
                            "RETURN" -> cardResultBean.type = CardOperationTypeEnum.REFUND
                        }
                        val approvedAmountBigDecimal = BigDecimal(CommonUtil.checkNull(response.ApprovedAmount, "0")) // 批准金额
                        val amountDueBigDecimal = BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(response.ExtData, "AmountDue"), "0")) // 剩余金额
                        // The requested amount is rebuilt as approved plus amount due. For
                        // example, approved "800" and AmountDue "200" give 1000 cents, which is 10
                        // after the division.
                        cardResultBean.requestedAmount = MathUtils.div(
                            approvedAmountBigDecimal.add(amountDueBigDecimal), BigDecimal("100")
                        ).toString() // 请求金额
                        cardResultBean.approvedAmount =
                            MathUtils.div(approvedAmountBigDecimal, BigDecimal("100")).toString() // 批准金额
                        cardResultBean.amountDue = MathUtils.div(amountDueBigDecimal, BigDecimal("100")).toString() // 剩余金额
                        cardResultBean.expDate =
                            (XmlParseUtils.parseXml(response.ExtData, "ExpDate")) ?: ""

                        cardResultBean.originReceiveData = GsonUtil.jsonToString(response)
                    }

                    is BatchResponse -> {
                        // Batch replies fill only the auth code, MID and batch number. The device
                        // serial comes from the constructor, not from the reply.
                        cardResultBean.authCode = response.AuthCode
                        cardResultBean.mId = response.MID
                        cardResultBean.batchNum = response.BatchNum
                        cardResultBean.cardDeviceSN = paymentDeviceSn
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(response)
                    }

                    is ManageResponse -> {
                        cardResultBean.cardDeviceSN = response.SN
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(response)
                    }
                }

                // resetRequest runs before the callback, both on this path and on the error path
                // below.
                PayPAXUtils.resetRequest(posLink)
                callBackInlined(success, resultCode, resultTxt, cardResultBean, 2)
            }

            else -> {
                PayPAXUtils.resetRequest(posLink)
                cardResultBean.originReceiveData = GsonUtil.jsonToString(ptr)
                // The failure code is the ProcessTransResultCode name and the text is the result
                // message. When ptr is null, for instance because posLink was null, both values
                // are null.
                callBackInlined(false, ptr?.Code?.name, ptr?.Msg, cardResultBean, 1)
            }
        }
    }

}
