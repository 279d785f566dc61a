/*
 * Runs one POSLink transaction through ProcessTrans on whatever thread executes this Runnable,
 * then passes result handling to POSLinkThreadPool.runUIThread. The shared PayPAXUtils.isCancel
 * flag is read only after ProcessTrans returns, so a cancelled request is logged and dropped
 * without a callback or a reset. responseClass picks which PosLink response property is read and
 * how the CardResultBean is filled; amounts arrive as whole-number strings and are divided by 100.
 * On every non-cancelled path PayPAXUtils.resetRequest runs before callBack, which is invoked once
 * with the success flag, the message and the bean.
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
import kotlin.reflect.KClass

/**
 * pax处理runnable
 *
 * @param posLink PosLink
 * @param type 支付类型
 * @param ecrRefNum request id
 * @param responseClass 需要读取的回复类型
 * @param callBack 回调
 */
class PayPAXProcessRunnable(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    private val responseClass: KClass<*>,
    private val callBack: (isSuccess: Boolean, msg: String?, result: CardResultBean) -> Unit
) : Runnable {

    /**
     * posLink is nullable, so ptr is null when no PosLink was given; that case falls into the
     * non-OK branch below and reports a null message.
     */
    override fun run() {
        // 发送数据，并等待读取
        val ptr = posLink?.ProcessTrans()

        // Everything from here on runs inside the Runnable handed to runUIThread, so callBack is
        // invoked from there rather than from the thread that ran ProcessTrans.
        POSLinkThreadPool.getInstance().runUIThread(Runnable {
            // The bean starts with the request id and device data, with null IP or serial number
            // replaced by an empty string; the branches below overwrite fields as the response
            // allows.
            val result1 = CardResultBean(
                type = type,
                paymentPlatformType = 1,
                transId = ecrRefNum,
                paymentDeviceIp = paymentDeviceIp ?: "",
                cardDeviceSN = paymentDeviceSn ?: ""
            )
            // Stays false unless a response branch sees ResultCode "000000", and also when
            // responseClass matches no branch.
            var isSuccess = false
            // An empty message is what callBack receives when responseClass matches none of the
            // four response types.
            var resultMsg: String? = ""
            LocalLog.d(
                "PayPAXUtils",
                "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${
                    GsonUtil.jsonToString(
                        ptr
                    )
                }"
            )
            // Checked only after ProcessTrans has returned, so cancelling cannot stop the exchange
            // itself; it only suppresses resetRequest and callBack, leaving the caller without a
            // result for this request.
            if (PayPAXUtils.isCancel.get()) {
                // 主动取消
                payInfoLogDataExt?.note = "cancel"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                return@Runnable
            }
            // A failed transport step skips all response parsing; the whole ProcessTransResult is
            // kept as raw data so the failure can be inspected later.
            if (ptr?.Code != ProcessTransResult.ProcessTransResultCode.OK) {
                PayPAXUtils.resetRequest(posLink)
                result1.originReceiveData = GsonUtil.jsonToString(ptr)

                resultMsg = ptr?.Code?.name
                resultMsg = ptr?.Msg
                // isSuccess is still false here, so this path always reports failure, with the
                // message taken from ptr.Msg.
                callBack.invoke(isSuccess, resultMsg, result1)
                return@Runnable
            }

            // 按需要读取的回复类型解析结果
            when (responseClass) {
                // Payment branch: the log record is uploaded before the result is judged, so a
                // declined response is also recorded.
                PaymentResponse::class -> {
                    val paymentResponse = posLink?.PaymentResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}"
                    )
                    payInfoLogDataExt?.note = "\u53d1\u8d77pax\u8bf7\u6c42\u540e\u6536\u5230\u56de\u590d"
                    payInfoLogDataExt?.requestContent = ""
                    payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(paymentResponse)
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                    val responseCode = paymentResponse?.ResultCode
                    val responseMsg = paymentResponse?.ResultTxt
                    // Success is an exact string match; a null or any other ResultCode counts as
                    // failure, and the terminal's ResultTxt still goes to the caller.
                    isSuccess = "000000" == responseCode

                    result1.apply {
                        // An empty AuthCode in the response, typical of follow-up operations,
                        // falls back to the authorization code supplied by the caller.
                        authCode = if (paymentResponse?.AuthCode.isNullOrEmpty()) {
                            origAuthCode
                        } else {
                            paymentResponse?.AuthCode
                        }
                        cardType = paymentResponse?.CardType
                        cardLastNum = paymentResponse?.BogusAccountNum
                        cardFirstNum = paymentResponse?.CardInfo?.CardBin
                        aId = paymentResponse?.PaymentEmvTag?.Aid
                        // Replaces the serial number set from the constructor, and becomes null if
                        // the response carries no PaymentTransInfo.
                        cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN

                        // Amount fields, expiry date and raw response data are filled only for
                        // PAYMENT and REFUND; other operation types return with these left at
                        // their defaults.
                        if (type in listOf(
                                CardOperationTypeEnum.PAYMENT,
                                CardOperationTypeEnum.REFUND
                            )
                        ) {
                            val extAmount = paymentResponse?.ApprovedAmount?.toDoubleOrNull()
                                ?.toInt() ?: 0 // total = base+tip
                            val tipFromXml = XmlParseUtils.parseXml(
                                paymentResponse?.ExtData,
                                "TipAmount"
                            )
                            val tipAmount = tipFromXml?.toDoubleOrNull()?.toInt() ?: 0 // tip
                            // base
                            val baseAmount = (extAmount - tipAmount).coerceAtLeast(0)

                            this.baseAmount = MathUtils.div(
                                BigDecimal(baseAmount.toString()),
                                BigDecimal("100")
                            ).toString()

                            this.tipAmount = MathUtils.div(
                                BigDecimal(tipAmount.toString()),
                                BigDecimal("100")
                            ).toString()

                            // Unlike the truncating path above, the BigDecimal constructor throws
                            // NumberFormatException if the text is present but not numeric, so
                            // these three fields depend on the terminal sending numeric strings.
                            requestedAmount = MathUtils.div(
                                BigDecimal(CommonUtil.checkNull(paymentResponse?.RequestedAmount, "0")),
                                BigDecimal("100")
                            ).toString()

                            approvedAmount = MathUtils.div(
                                BigDecimal(CommonUtil.checkNull(paymentResponse?.ApprovedAmount, "0")),
                                BigDecimal("100")
                            ).toString()

                            // AmountDue comes from the ExtData XML, so a missing tag falls back to
                            // "0" and yields zero due.
                            amountDue = MathUtils.div(
                                BigDecimal(
                                    CommonUtil.checkNull(
                                        XmlParseUtils.parseXml(
                                            paymentResponse?.ExtData,
                                            "AmountDue"
                                        ), "0"
                                    )
                                ),
                                BigDecimal("100")
                            ).toString()

                            expDate = XmlParseUtils.parseXml(paymentResponse?.ExtData, "ExpDate")
                                ?: ""

                            originReceiveData = GsonUtil.jsonToString(paymentResponse)
                        }
                        LocalLog.d(
                            "PayPAXUtils",
                            "cardResult:$type; ${GsonUtil.jsonToString(this)}"
                        )
                        resultMsg = responseMsg
                    }
                }

                // Batch results use the constructor's serial number instead of one from the
                // response, and leave all amount fields unset.
                BatchResponse::class -> {
                    val batchResponse = posLink?.BatchResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}"
                    )
                    val responseCode = batchResponse?.ResultCode
                    resultMsg = batchResponse?.ResultTxt
                    isSuccess = "000000" == responseCode

                    result1.apply {
                        authCode = batchResponse?.AuthCode
                        mId = batchResponse?.MID
                        batchNum = batchResponse?.BatchNum
                        cardDeviceSN = paymentDeviceSn
                        originReceiveData = GsonUtil.jsonToString(batchResponse)
                    }
                }

                // Manage results carry only the device serial number and the raw response; no
                // authorization or amount data is filled.
                ManageResponse::class -> {
                    val managerResponse = posLink?.ManageResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "managerResponse:$type; ${GsonUtil.jsonToString(managerResponse)}"
                    )
                    val responseCode = managerResponse?.ResultCode
                    resultMsg = managerResponse?.ResultTxt
                    isSuccess = "000000" == responseCode
                    result1.apply {
                        cardDeviceSN = managerResponse?.SN
                        originReceiveData = GsonUtil.jsonToString(managerResponse)
                    }
                }

                // Report branch: used to query a previous transaction, so the operation type and
                // amounts are rebuilt from the report instead of from the request.
                ReportResponse::class -> {
                    val reportResponse = posLink?.ReportResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}"
                    )
                    val responseCode = reportResponse?.ResultCode
                    val responseMsg = reportResponse?.ResultTxt
                    isSuccess = "000000" == responseCode

                    payInfoLogDataExt?.requestContent = ""
                    payInfoLogDataExt?.note = "\u4e0a\u4e00\u6b21\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u56de\u590d"
                    payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(reportResponse)
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                    result1.apply {
                        authCode = reportResponse?.AuthCode
                        cardType = reportResponse?.CardType
                        cardLastNum = reportResponse?.BogusAccountNum
                        cardFirstNum = reportResponse?.CardInfo?.CardBin
                        aId = reportResponse?.ReportEmvTag?.Aid
                        cardDeviceSN = reportResponse?.ReportTransInfo?.SN
                        batchNum = reportResponse?.BatchNum

                        val extAmount = reportResponse?.ApprovedAmount?.toDoubleOrNull()
                            ?.toInt() ?: 0 // total = base+tip

                        val tipFromXml = XmlParseUtils.parseXml(
                            reportResponse?.ExtData,
                            "TipAmount"
                        )
                        val tipAmount = tipFromXml?.toDoubleOrNull()?.toInt() ?: 0 // tip
                        val baseAmount = (extAmount - tipAmount).coerceAtLeast(0)

                        this.baseAmount = MathUtils.div(
                            BigDecimal(baseAmount.toString()),
                            BigDecimal("100")
                        ).toString()

                        this.tipAmount = MathUtils.div(
                            BigDecimal(tipAmount.toString()),
                            BigDecimal("100")
                        ).toString()
                        // Inside apply, type refers to the bean's field; SALE and RETURN map to
                        // PAYMENT and REFUND, and any other PaymentType keeps the type given to
                        // the constructor.
                        when (reportResponse?.PaymentType) {
                            "SALE" -> {
                                type = CardOperationTypeEnum.PAYMENT
                            }

                            "RETURN" -> {
                                type = CardOperationTypeEnum.REFUND
                            }
                        }
                        val approvedAmount = BigDecimal(
                            CommonUtil.checkNull(
                                reportResponse?.ApprovedAmount,
                                "0"
                            )
                        )
                        val amountDue = BigDecimal(
                            CommonUtil.checkNull(
                                XmlParseUtils.parseXml(
                                    reportResponse?.ExtData,
                                    "AmountDue"
                                ), "0"
                            )
                        )
                        // The report has no usable requested amount here, so it is rebuilt as
                        // approved plus still due, e.g. 800 approved and 450 due give 1250,
                        // reported as 12.50 after dividing by 100.
                        val requestedAmountInfo = approvedAmount + amountDue

                        this.requestedAmount =
                            MathUtils.div(requestedAmountInfo, BigDecimal("100")).toString()

                        this.approvedAmount =
                            MathUtils.div(approvedAmount, BigDecimal("100")).toString()

                        this.amountDue = MathUtils.div(amountDue, BigDecimal("100")).toString()

                        this.expDate = XmlParseUtils.parseXml(reportResponse?.ExtData, "ExpDate")
                            ?: ""

                        originReceiveData = GsonUtil.jsonToString(reportResponse)
                        resultMsg = responseMsg
                    }
                }
            }

            // Reset happens before the callback so the PosLink is ready for the next request by
            // the time the caller reacts to this result.
            PayPAXUtils.resetRequest(posLink)
            callBack.invoke(isSuccess, resultMsg, result1)
        })
    }
}
