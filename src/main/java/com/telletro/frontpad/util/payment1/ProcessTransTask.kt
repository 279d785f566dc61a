/*
 * Runs a PosLink ProcessTrans call on the current thread, then posts the handling of its result to
 * the UI thread through POSLinkThreadPool, where it is turned into a CardResultBean and reported
 * through inlinedCallBack. If PayPAXUtils.isCancel is set, the result is only logged and no
 * callback runs. If ProcessTrans itself fails, or the terminal's result code is not "000000", the
 * local detail report is queried by inlinedEcrRefNum, and RealPayErrorCallback decides whether the
 * inlinedErrorTransKey entry in PayPAXUtils.errorTransMap is removed. On success that entry is
 * removed here and the built result goes straight to the callback.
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
 * The ecrRefNum, payInfoLogDataExt and origAuthCode values feed the result bean and the response
 * logging, while the inlined* values are used only for the detail-report lookup and the final
 * callback.
 */
class ProcessTransTask constructor(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    private val inlinedEcrRefNum: String?,
    private val inlinedPayInfoLogDataExt: PayInfoLogDataExt?,
    private val inlinedErrorTransKey: String?,
    private val inlinedCallBack: (Boolean, String?, String?, CardResultBean?) -> Unit,
) : Runnable {
    /**
     * Everything after ProcessTrans runs inside the UI-thread block, so the cancel check, the
     * reads of the response fields and the callback all happen there and not on the thread that
     * ran this task.
     */
    override fun run() {
        // A null posLink leaves this null, and since null is never identical to OK, the check
        // below then sends it down the failure path.
        val processTransResult = posLink?.ProcessTrans()
        POSLinkThreadPool.getInstance().runUIThread {
            // Device IP and SN default to empty strings; the response branches below may overwrite
            // cardDeviceSN, possibly with null.
            val cardResult = CardResultBean(
                type,
                1,
                ecrRefNum,
                paymentDeviceIp = paymentDeviceIp ?: "",
                cardDeviceSN = paymentDeviceSn ?: ""
            )
            // These stay false and null unless a response branch sets them, so any unmatched path
            // counts as a failure.
            var isResultSuccess = false
            var resultCode: String? = null
            var resultTxt: String? = null
            LocalLog.d(
                "PayPAXUtils",
                "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${
                    GsonUtil.jsonToString(processTransResult)
                }"
            )

            //已取消：只记录日志，不回调
            if (PayPAXUtils.isCancel.get()) {
                // The flag is read when this block runs, not when ProcessTrans returned; a
                // cancelled task neither calls resetRequest nor invokes the callback.
                payInfoLogDataExt?.note = "cancel"
                payInfoLogDataExt?.upload(
                    LogScene.PAY_PROCESSING
                )
                return@runUIThread
            }
            //返回失败
            if (processTransResult?.Code !== ProcessTransResult.ProcessTransResultCode.OK) {

                // The request is reset before the report lookup so that the lookup starts from a
                // reset PosLink.
                PayPAXUtils.resetRequest(posLink)

                cardResult.originReceiveData =
                    GsonUtil.jsonToString(processTransResult)
                // The caller's callback is passed through unchanged here, so the code, text and
                // data the caller gets all come from the report lookup.
                PayPAXUtils.getLocalDetailReportByECRRefNum(
                    inlinedEcrRefNum,
                    inlinedPayInfoLogDataExt,
                    RealPayErrorCallback(inlinedErrorTransKey, inlinedCallBack)
                )
                return@runUIThread
            }
            //本任务处理的回复类型
            val responseType: KClass<*> = PaymentResponse::class
            //获取请求回调结果
            when (responseType) {
                // responseType is fixed to PaymentResponse::class above, so the response is read
                // through posLink.PaymentResponse.
                PaymentResponse::class -> {
                    val paymentResponse = posLink?.PaymentResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}"
                    )
                    payInfoLogDataExt?.note = "发起pax请求后收到回复"
                    payInfoLogDataExt?.requestContent = ""
                    payInfoLogDataExt?.responseContent = (
                        GsonUtil.jsonToString(
                            paymentResponse
                        )
                    )
                    payInfoLogDataExt?.upload(
                        LogScene.PAY_PROCESSING
                    )

                    resultCode = paymentResponse?.ResultCode
                    resultTxt = paymentResponse?.ResultTxt

                    // Only an exact "000000" counts as success; a null or any other code leads to
                    // the detail-report lookup below.
                    isResultSuccess = "000000" == resultCode
                    // When the terminal returns a null or empty auth code, origAuthCode is used
                    // instead.
                    cardResult.authCode =
                        (if (paymentResponse?.AuthCode.isNullOrEmpty()) origAuthCode else paymentResponse?.AuthCode)
                    cardResult.cardType = paymentResponse?.CardType
                    cardResult.cardLastNum = paymentResponse?.BogusAccountNum
                    cardResult.cardFirstNum = paymentResponse?.CardInfo?.CardBin
                    cardResult.aId = paymentResponse?.PaymentEmvTag?.Aid
                    cardResult.cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN
                    // Amounts and the expiry date are filled only for PAYMENT and REFUND; other
                    // operation types keep the bean's defaults for these fields.
                    if (mutableListOf(
                            CardOperationTypeEnum.PAYMENT,
                            CardOperationTypeEnum.REFUND
                        ).contains(type)
                    ) {
                        // Amounts come as strings in cents; text that does not parse becomes 0,
                        // and a fractional value is truncated by toInt.
                        val approvedAmt =
                            paymentResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                        val tipAmt =
                            XmlParseUtils.parseXml(paymentResponse?.ExtData, "TipAmount")
                                ?.toDoubleOrNull()?.toInt() ?: 0
                        //小费不超过总金额
                        val baseAmt = (approvedAmt - tipAmt).coerceAtLeast(0)
                        // Base is approved minus tip, floored at 0: approved "1250" with tip "200"
                        // gives 1050 cents divided by 100, while a tip of 1500 on 1000 gives 0
                        // instead of -500.
                        cardResult.baseAmount = MathUtils.div(
                            BigDecimal(baseAmt.toString()),
                            BigDecimal("100")
                        ).toString()

                        cardResult.tipAmount = MathUtils.div(
                            BigDecimal(tipAmt.toString()),
                            BigDecimal("100")
                        ).toString()

                        cardResult.requestedAmount = MathUtils.div(
                            BigDecimal(CommonUtil.checkNull(paymentResponse?.RequestedAmount, "0")),
                            BigDecimal("100")
                        ).toString()

                        cardResult.approvedAmount = MathUtils.div(
                            BigDecimal(CommonUtil.checkNull(paymentResponse?.ApprovedAmount, "0")),
                            BigDecimal("100")
                        ).toString()

                        // AmountDue is read from the ExtData XML rather than from a response
                        // field, with "0" as the fallback.
                        cardResult.amountDue = MathUtils.div(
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

                        cardResult.expDate =
                            XmlParseUtils.parseXml(paymentResponse?.ExtData, "ExpDate") ?: ""

                        // This replaces any earlier raw data with the PaymentResponse JSON, so it
                        // is set only for payments and refunds.
                        cardResult.originReceiveData = GsonUtil.jsonToString(paymentResponse)
                    }

                    LocalLog.d(
                        "PayPAXUtils",
                        "cardResult:$type; ${GsonUtil.jsonToString(cardResult)}"
                    )
                }
                BatchResponse::class -> {
                    //batch
                    val batchResponse = posLink?.BatchResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}"
                    )

                    resultCode = batchResponse?.ResultCode
                    resultTxt = batchResponse?.ResultTxt

                    isResultSuccess = "000000" == resultCode
                    cardResult.authCode = batchResponse?.AuthCode
                    cardResult.mId = batchResponse?.MID
                    cardResult.batchNum = batchResponse?.BatchNum
                    // Here the SN comes from the constructor and not from the response.
                    cardResult.cardDeviceSN = paymentDeviceSn
                    cardResult.originReceiveData = GsonUtil.jsonToString(batchResponse)
                }
                ManageResponse::class -> {
                    //manage
                    val manageResponse = posLink?.ManageResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "managerResponse:$type; ${GsonUtil.jsonToString(manageResponse)}"
                    )

                    resultCode = manageResponse?.ResultCode
                    resultTxt = manageResponse?.ResultTxt
                    isResultSuccess = "000000" == resultCode
                    cardResult.cardDeviceSN = manageResponse?.SN
                    cardResult.originReceiveData = GsonUtil.jsonToString(manageResponse)
                }
                ReportResponse::class -> {
                    //报表
                    val reportResponse = posLink?.ReportResponse
                    LocalLog.d(
                        "PayPAXUtils",
                        "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}"
                    )

                    resultCode = reportResponse?.ResultCode
                    resultTxt = reportResponse?.ResultTxt

                    isResultSuccess = "000000" == resultCode

                    payInfoLogDataExt?.requestContent = ""
                    payInfoLogDataExt?.note = "上一次支付结果查询回复"
                    payInfoLogDataExt?.responseContent = (
                        GsonUtil.jsonToString(
                            reportResponse
                        )
                    )
                    payInfoLogDataExt?.upload(
                        LogScene.PAY_PROCESSING
                    )

                    cardResult.authCode = reportResponse?.AuthCode
                    cardResult.cardType = reportResponse?.CardType
                    cardResult.cardLastNum = reportResponse?.BogusAccountNum
                    cardResult.cardFirstNum = reportResponse?.CardInfo?.CardBin
                    cardResult.aId = reportResponse?.ReportEmvTag?.Aid
                    cardResult.cardDeviceSN = reportResponse?.ReportTransInfo?.SN
                    cardResult.batchNum = reportResponse?.BatchNum

                    // Uses the same cents arithmetic and tip floor as the payment branch.
                    val approvedAmt =
                        reportResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                    val tipAmt = XmlParseUtils.parseXml(reportResponse?.ExtData, "TipAmount")
                        ?.toDoubleOrNull()?.toInt() ?: 0
                    //小费不超过总金额
                    val baseAmt = (approvedAmt - tipAmt).coerceAtLeast(0)
                    cardResult.baseAmount = MathUtils.div(
                        BigDecimal(baseAmt.toString()),
                        BigDecimal("100")
                    ).toString()

                    cardResult.tipAmount = MathUtils.div(
                        BigDecimal(tipAmt.toString()),
                        BigDecimal("100")
                    ).toString()

                    // Only "SALE" and "RETURN" change the operation type; any other PaymentType
                    // keeps the type the bean was built with.
                    when (reportResponse?.PaymentType) {
                        "SALE" -> {
                            cardResult.type = CardOperationTypeEnum.PAYMENT
                        }
                        "RETURN" -> {
                            cardResult.type = CardOperationTypeEnum.REFUND
                        }
                    }

                    //部分支付
                    val approvedAmtDouble =
                        BigDecimal(CommonUtil.checkNull(reportResponse?.ApprovedAmount, "0"))
                    val amountDue = BigDecimal(
                        CommonUtil.checkNull(
                            XmlParseUtils.parseXml(
                                reportResponse?.ExtData,
                                "AmountDue"
                            ), "0"
                        )
                    )

                    // The requested amount is rebuilt as approved plus amount due: approved "800"
                    // and AmountDue "200" give 1000 cents divided by 100.
                    cardResult.requestedAmount =
                        MathUtils.div(approvedAmtDouble.add(amountDue), BigDecimal("100")).toString()
                    cardResult.approvedAmount =
                        MathUtils.div(approvedAmtDouble, BigDecimal("100")).toString()
                    cardResult.amountDue =
                        MathUtils.div(amountDue, BigDecimal("100")).toString()


                    cardResult.expDate =
                        XmlParseUtils.parseXml(reportResponse?.ExtData, "ExpDate") ?: ""

                    cardResult.originReceiveData = GsonUtil.jsonToString(reportResponse)
                }
            }

            // This runs after every field has been copied out of the response, and before either
            // the lookup or the callback.
            PayPAXUtils.resetRequest(posLink)

            // A non-"000000" code is looked up in the detail report first, and that path decides
            // whether the error key is cleared; when the report finds no sale, the terminal's own
            // answer (e.g. a decline) is what the caller gets.
            if (!isResultSuccess) {
                PayPAXUtils.getLocalDetailReportByECRRefNum(
                    inlinedEcrRefNum,
                    inlinedPayInfoLogDataExt,
                    RealPayErrorCallback(inlinedErrorTransKey) { ok, code, msg, data ->
                        inlinedCallBack(ok, if (ok) code else resultCode, if (ok) msg else resultTxt, data)
                    }
                )
            } else {
                // On success the pending error-transaction entry is removed directly, without
                // going through RealPayErrorCallback, and the caller gets cardResult with the
                // terminal's own code and text.
                PayPAXUtils.errorTransMap.remove(inlinedErrorTransKey)
                inlinedCallBack(isResultSuccess, resultCode, resultTxt, cardResult)
            }
        }
    }
}
