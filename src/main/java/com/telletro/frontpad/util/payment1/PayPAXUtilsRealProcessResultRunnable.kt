/*
 * Turns the outcome of a POSLink ProcessTrans call into a CardResultBean and hands it to the
 * caller's callback; it is posted to the UI thread by PayPAXUtilsRealProcessRunnable. It first
 * checks the shared PayPAXUtils.isCancel flag, then reports a ProcessTrans failure with onBackType
 * 1. Otherwise it reads the PosLink response that matches responseClass, copies card and amount
 * fields, and reports with onBackType 2. PayPAXUtils.resetRequest runs before either callback, and
 * a cancelled run never calls back. banCancel is true only when the terminal result code is
 * "000000".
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

private const val TAG = "PayPAXUtils"

/**
 * PAX POSLink 支付业务 真实处理 返回处理 ui线程
 *
 */
internal class PayPAXUtilsRealProcessResultRunnable constructor(
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val ptr: ProcessTransResult?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val posLink: PosLink?,
    private val callBack: (banCancel: Boolean, resultCode: String?, resultText: String?, cardResultBean: CardResultBean, onBackType: Int) -> Unit,
    private val origAuthCode: String?,
    //期望的响应类型，决定读取哪种 PosLink 响应
    private val responseClass: KClass<*>,
) : Runnable {

    /**
     * There are three exits: cancelled (log only, no callback), ProcessTrans failure (callback
     * type 1), or a parsed terminal response (callback type 2).
     */
    override fun run() {
        // These constructor values are defaults; the response branches below may overwrite
        // cardDeviceSN and type.
        val cardResultBean = CardResultBean(
            type = type,
            paymentPlatformType = 1,
            transId = ecrRefNum,
            paymentDeviceIp = paymentDeviceIp ?: "",
            cardDeviceSN = paymentDeviceSn ?: ""
        )
        LocalLog.d(TAG, "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${GsonUtil.jsonToString(ptr)}")
        // When the shared cancel flag is set, only the log is uploaded and callBack is never
        // invoked, so the caller receives no result for this transaction.
        if (PayPAXUtils.isCancel.get()) {
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }
        // A null ptr also takes this path, because null is not OK, and the reported code is then
        // null.
        if (ptr?.Code != ProcessTransResult.ProcessTransResultCode.OK) {
            PayPAXUtils.resetRequest(posLink)
            cardResultBean.originReceiveData = GsonUtil.jsonToString(ptr)
            // banCancel false with onBackType 1 signals a failure before any terminal response was
            // read; resultCode is the enum name of the ProcessTrans code.
            callBack(
                false,
                if (ptr?.Code == null) null else ptr.Code.name,
                ptr?.Msg,
                cardResultBean,
                1
            )
            return
        }
        var resultCode: String? = null
        var resultText: String? = null
        // Branches match by exact KClass equality. Each one applies on the Boolean ("000000" ==
        // resultCode): it fills cardResultBean as a side effect and yields that Boolean, so fields
        // are copied even when the code is not a success.
        val banCancel: Boolean = when (responseClass) {
            PaymentResponse::class -> {
                val paymentResponse: PaymentResponse? = posLink?.PaymentResponse
                LocalLog.d(TAG, "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}")
                payInfoLogDataExt?.note = "发起pax请求后收到回复"
                payInfoLogDataExt?.requestContent = ""
                payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(paymentResponse)
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                resultCode = paymentResponse?.ResultCode
                resultText = paymentResponse?.ResultTxt
                ("000000" == resultCode).apply {
                    // Falls back to origAuthCode when the terminal returns a null or empty auth
                    // code.
                    cardResultBean.authCode = when {
                        paymentResponse?.AuthCode.isNullOrEmpty() -> origAuthCode
                        else -> paymentResponse?.AuthCode
                    }
                    cardResultBean.cardType = paymentResponse?.CardType
                    cardResultBean.cardLastNum = paymentResponse?.BogusAccountNum
                    cardResultBean.cardFirstNum = paymentResponse?.CardInfo?.CardBin
                    cardResultBean.aId = paymentResponse?.PaymentEmvTag?.Aid
                    // This replaces the "" default from the constructor and can set it to null.
                    cardResultBean.cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN

                    // Amount fields are filled only for PAYMENT and REFUND; for other types
                    // originReceiveData is not set in this branch.
                    if (type in listOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND)) {
                        val approvedAmount =
                            (paymentResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt()) ?: 0
                        // TipAmount is read from the ExtData XML, with the same truncation and 0
                        // fallback.
                        val tipAmount: Int =
                            XmlParseUtils.parseXml(paymentResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt()
                                ?: 0
                        // Base is approved minus tip, e.g. ApprovedAmount "1250" and TipAmount
                        // "200" give 1050 cents, then divided by 100 below.
                        val baseAmount = approvedAmount - tipAmount
                        // A negative base is clamped to zero, e.g. approved 200 with tip 300 gives
                        // -100, stored as 0.
                        val bAmount = if (baseAmount < 0) 0 else baseAmount
                        cardResultBean.baseAmount =
                            MathUtils.div(BigDecimal(bAmount.toString()), BigDecimal("100")).toString()
                        cardResultBean.tipAmount =
                            MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()
                        // Unlike the Int parsing above, the BigDecimal constructor throws
                        // NumberFormatException on non-numeric text.
                        cardResultBean.requestedAmount = MathUtils.div(
                            BigDecimal(
                                CommonUtil.checkNull(
                                    paymentResponse?.RequestedAmount,
                                    "0"
                                )
                            ), BigDecimal("100")
                        ).toString()
                        cardResultBean.approvedAmount = MathUtils.div(
                            BigDecimal(
                                CommonUtil.checkNull(
                                    paymentResponse?.ApprovedAmount,
                                    "0"
                                )
                            ), BigDecimal("100")
                        ).toString()
                        cardResultBean.amountDue = MathUtils.div(
                            BigDecimal(
                                CommonUtil.checkNull(
                                    (XmlParseUtils.parseXml(paymentResponse?.ExtData, "AmountDue")),
                                    "0"
                                )
                            ), BigDecimal("100")
                        ).toString()
                        // A missing ExpDate tag becomes an empty string.
                        cardResultBean.expDate = (XmlParseUtils.parseXml(paymentResponse?.ExtData, "ExpDate")) ?: ""
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(paymentResponse)
                    }
                    LocalLog.d(TAG, "cardResult:$type; ${GsonUtil.jsonToString(cardResultBean)}")
                }
            }
            BatchResponse::class -> {
                val batchResponse: BatchResponse? = posLink?.BatchResponse
                LocalLog.d(TAG, "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}")
                resultCode = batchResponse?.ResultCode
                resultText = batchResponse?.ResultTxt
                ("000000" == resultCode).apply {
                    cardResultBean.authCode = batchResponse?.AuthCode
                    cardResultBean.mId = batchResponse?.MID
                    cardResultBean.batchNum = batchResponse?.BatchNum
                    // The batch response has no serial read here, so the constructor serial is
                    // used.
                    cardResultBean.cardDeviceSN = paymentDeviceSn
                    cardResultBean.originReceiveData = GsonUtil.jsonToString(batchResponse)
                }
            }
            ManageResponse::class -> {
                val managerResponse = posLink?.ManageResponse
                LocalLog.d(TAG, "managerResponse:$type; ${GsonUtil.jsonToString(managerResponse)}")
                resultCode = managerResponse?.ResultCode
                resultText = managerResponse?.ResultTxt
                ("000000" == resultCode).apply {
                    cardResultBean.cardDeviceSN = managerResponse?.SN
                    cardResultBean.originReceiveData = GsonUtil.jsonToString(managerResponse)
                }
            }
            ReportResponse::class -> {
                val reportResponse: ReportResponse? = posLink?.ReportResponse
                LocalLog.d(TAG, "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}")
                resultCode = reportResponse?.ResultCode
                resultText = reportResponse?.ResultTxt
                ("000000" == resultCode).apply {
                    payInfoLogDataExt?.requestContent = ""
                    payInfoLogDataExt?.note = "上一次支付结果查询回复"
                    payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(reportResponse)
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                    cardResultBean.authCode = reportResponse?.AuthCode
                    cardResultBean.cardType = reportResponse?.CardType
                    cardResultBean.cardLastNum = reportResponse?.BogusAccountNum
                    cardResultBean.cardFirstNum = reportResponse?.CardInfo?.CardBin
                    cardResultBean.aId = reportResponse?.ReportEmvTag?.Aid
                    cardResultBean.cardDeviceSN = reportResponse?.ReportTransInfo?.SN
                    cardResultBean.batchNum = reportResponse?.BatchNum

                    // The same cent parsing and tip/base split as the payment branch, applied here
                    // regardless of type.
                    val approvedAmount = (reportResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt()) ?: 0
                    val tipAmount: Int = XmlParseUtils.parseXml(reportResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                    val baseAmount = approvedAmount - tipAmount
                    val bAmount = if (baseAmount < 0) 0 else baseAmount
                    cardResultBean.baseAmount = MathUtils.div(BigDecimal(bAmount.toString()), BigDecimal("100")).toString()
                    cardResultBean.tipAmount = MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()

                    // PaymentType from the report overrides the bean type: SALE becomes PAYMENT
                    // and RETURN becomes REFUND; any other value keeps the constructor type.
                    when (reportResponse?.PaymentType) {
                        "SALE" -> cardResultBean.type = CardOperationTypeEnum.PAYMENT
                        "RETURN" -> cardResultBean.type = CardOperationTypeEnum.REFUND
                    }

                    val approvedAmountBD = BigDecimal(CommonUtil.checkNull(reportResponse?.ApprovedAmount, "0"))
                    val amountDueBD = BigDecimal(CommonUtil.checkNull((XmlParseUtils.parseXml(reportResponse?.ExtData, "AmountDue")), "0"))
                    // requestedAmount is derived rather than read, e.g. approved 800 plus
                    // AmountDue 200 gives 1000 cents.
                    val requestedAmountBD = approvedAmountBD.add(amountDueBD)
                    cardResultBean.requestedAmount = MathUtils.div(requestedAmountBD, BigDecimal("100")).toString()
                    cardResultBean.approvedAmount = MathUtils.div(approvedAmountBD, BigDecimal("100")).toString()
                    cardResultBean.amountDue = MathUtils.div(amountDueBD, BigDecimal("100")).toString()
                    cardResultBean.expDate = (XmlParseUtils.parseXml(reportResponse?.ExtData, "ExpDate")) ?: ""
                    cardResultBean.originReceiveData = GsonUtil.jsonToString(reportResponse)
                }
            }
            else -> {
                // An unexpected responseClass yields an empty code and text, banCancel false, and
                // a bean holding only the constructor fields.
                resultCode = ""
                resultText = ""
                false
            }
        }
        // The response objects are read in the branches above, before the request is reset.
        PayPAXUtils.resetRequest(posLink)
        // onBackType 2 tells the caller that a terminal response was read.
        callBack(
            banCancel,
            resultCode,
            resultText,
            cardResultBean,
            2,
        )
    }
}
