/*
 * Completes one PAX PosLink transaction. run calls ProcessTrans on whatever thread executes the
 * Runnable, then posts all result handling to the UI thread through POSLinkThreadPool. There the
 * reply is merged with the constructor values into a CardResultBean, logged through LocalLog and
 * payInfoLogDataExt, and passed to callBack with the terminal's result code and text. The shared
 * PayPAXUtils.isCancel flag and PayPAXUtils.resetRequest tie it to the rest of the PAX flow. A
 * cancelled run reports nothing, and every reported run calls resetRequest on posLink before the
 * callback.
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
 * ecrRefNum becomes transId and type seeds the result type. paymentDeviceSn is only an initial
 * serial that the response may overwrite. origAuthCode is used only when the terminal sends no
 * auth code.
 */
class VoidTransRunnable(
    private val posLink: PosLink?,
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val origAuthCode: String?,
    private val callBack: CallBack
) : Runnable {
    override fun run() {
        // A null posLink leaves result null, which is handled by the failure branch below instead
        // of throwing.
        val result = posLink?.ProcessTrans()

        // Everything below runs inside this posted block, so callBack is invoked on the UI thread
        // in every case.
        POSLinkThreadPool.getInstance().runUIThread {
            var isSuccess = false
            var code: String? = ""
            var errorMsg: String? = ""
            // paymentPlatformType 1 equals PlatformType.PAX.value. A null ip or serial is stored
            // as an empty string.
            val cardResultBean = CardResultBean(
                type = type,
                paymentPlatformType = 1,
                transId = ecrRefNum,
                paymentDeviceIp = paymentDeviceIp ?: "",
                cardDeviceSN = paymentDeviceSn ?: ""
            )
            LocalLog.d("PayPAXUtils", "processTransResult:$type; isCancel:${PayPAXUtils.isCancel}; ${GsonUtil.jsonToString(result)}")
            // The flag is read only after the terminal has replied. When it is set, the log is
            // uploaded with note cancel and the block returns without calling resetRequest or
            // callBack, so the caller receives no result for this transaction.
            if (PayPAXUtils.isCancel.get()) {
                payInfoLogDataExt?.note = "cancel"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                return@runUIThread
            }
            // A null result or any code other than OK is reported as failure, using the enum name
            // as code and the serialized result as originReceiveData. resetRequest runs before the
            // callback.
            if (result?.Code != ProcessTransResult.ProcessTransResultCode.OK) {
                PayPAXUtils.resetRequest(posLink)
                cardResultBean.originReceiveData = GsonUtil.jsonToString(result)
                callBack.invoke(false, result?.Code?.name, result?.Msg, cardResultBean)
                return@runUIThread
            } else {
                // 该入口固定按 PaymentResponse 解析结果
                val responseClass: KClass<*> = PaymentResponse::class
                when (responseClass) {
                    PaymentResponse::class -> {
                        // let is applied without a null check on the receiver, so it runs even
                        // when PaymentResponse is null. In that case code and errorMsg become null
                        // and isSuccess stays false.
                        posLink?.PaymentResponse.let {
                            LocalLog.d("PayPAXUtils", "paymentResponse:$type; ${GsonUtil.jsonToString(it)}")
                            payInfoLogDataExt?.note = "发起pax请求后收到回复"
                            payInfoLogDataExt?.requestContent = ""
                            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(it)
                            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                            code = it?.ResultCode
                            errorMsg = it?.ResultTxt
                            // Only an exact match with RESULT_CODE_SUCCESS counts as success.
                            // ResultTxt is still forwarded as errorMsg on success.
                            isSuccess = it?.ResultCode == PaymentConstants.RESULT_CODE_SUCCESS
                            // Falls back to origAuthCode when the terminal returns a null or empty
                            // AuthCode.
                            cardResultBean.authCode = if (it?.AuthCode.isNullOrEmpty()) origAuthCode else it?.AuthCode
                            cardResultBean.cardType = it?.CardType
                            cardResultBean.cardLastNum = it?.BogusAccountNum
                            cardResultBean.cardFirstNum = it?.CardInfo?.CardBin
                            cardResultBean.aId = it?.PaymentEmvTag?.Aid
                            // Replaces the serial seeded from paymentDeviceSn, with null if
                            // PaymentTransInfo or its SN is missing.
                            cardResultBean.cardDeviceSN = it?.PaymentTransInfo?.SN
                            // Only PAYMENT and REFUND get amounts, expiry date and
                            // originReceiveData. Other types leave those fields as CardResultBean
                            // initialized them.
                            when (type) {
                                CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND -> {
                                    // Amounts are treated as hundredths. For example,
                                    // ApprovedAmount 1500 with TipAmount 200 in ExtData gives base
                                    // 1300 and tip 200, stored as 1300/100 and 200/100. A missing
                                    // or non-numeric value counts as 0, and toInt drops any
                                    // fraction. coerceAtLeast turns a tip larger than the total
                                    // into base 0 rather than a negative number.
                                    val amountTotal = it?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                                    val tipAmount = XmlParseUtils.parseXml(it?.ExtData, "TipAmount")
                                        ?.toDoubleOrNull()?.toInt()
                                        ?: 0
                                    val baseAmount = (amountTotal - tipAmount).coerceAtLeast(0)
                                    cardResultBean.baseAmount = MathUtils.div(BigDecimal(baseAmount.toString()), BigDecimal("100")).toString()
                                    cardResultBean.tipAmount = MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()

                                    // Unlike the lenient parsing above, BigDecimal(String) throws
                                    // on a non-numeric string, and that would happen on the UI
                                    // thread before callBack is reached. "0" is the default handed
                                    // to CommonUtil.checkNull.
                                    val requestedAmount = BigDecimal(CommonUtil.checkNull(it?.RequestedAmount, "0"))
                                    val approvedAmount = BigDecimal(CommonUtil.checkNull(it?.ApprovedAmount, "0"))
                                    // AmountDue is read from the ExtData XML rather than from a
                                    // response field.
                                    val amountDue = BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(it?.ExtData, "AmountDue"), "0"))

                                    cardResultBean.requestedAmount = MathUtils.div(requestedAmount, BigDecimal("100")).toString()
                                    cardResultBean.approvedAmount = MathUtils.div(approvedAmount, BigDecimal("100")).toString()
                                    cardResultBean.amountDue = MathUtils.div(amountDue, BigDecimal("100")).toString()

                                    // A missing ExpDate tag is stored as an empty string rather
                                    // than null.
                                    cardResultBean.expDate = XmlParseUtils.parseXml(it?.ExtData, "ExpDate") ?: ""
                                    cardResultBean.originReceiveData = GsonUtil.jsonToString(it)
                                }
                                else -> {}
                            }
                            LocalLog.d("PayPAXUtils", "cardResult:$type; ${GsonUtil.jsonToString(cardResultBean)}")
                        }
                    }

                    BatchResponse::class -> {
                        posLink?.BatchResponse.let {
                            LocalLog.d("PayPAXUtils", "batchResponse:$type; ${GsonUtil.jsonToString(it)}")
                            code = it?.ResultCode
                            errorMsg = it?.ResultTxt
                            isSuccess = it?.ResultCode == PaymentConstants.RESULT_CODE_SUCCESS
                            cardResultBean.authCode = it?.AuthCode
                            cardResultBean.mId = it?.MID
                            cardResultBean.batchNum = it?.BatchNum
                            cardResultBean.cardDeviceSN = paymentDeviceSn
                            cardResultBean.originReceiveData = GsonUtil.jsonToString(it)
                        }
                    }

                    ManageResponse::class -> {
                        posLink?.ManageResponse.let {
                            LocalLog.d("PayPAXUtils", "managerResponse:$type; ${GsonUtil.jsonToString(it)}")
                            code = it?.ResultCode
                            errorMsg = it?.ResultTxt
                            isSuccess = it?.ResultCode == PaymentConstants.RESULT_CODE_SUCCESS

                            cardResultBean.cardDeviceSN = it?.SN
                            cardResultBean.originReceiveData = GsonUtil.jsonToString(it)
                        }
                    }
                    ReportResponse::class->{
                        posLink?.ReportResponse.let {
                            LocalLog.d("PayPAXUtils", "reportResponse:$type; ${GsonUtil.jsonToString(it)}")
                            code = it?.ResultCode
                            errorMsg = it?.ResultTxt
                            isSuccess = it?.ResultCode == PaymentConstants.RESULT_CODE_SUCCESS
                            payInfoLogDataExt?.requestContent = ""
                            payInfoLogDataExt?.note = "上一次支付结果查询回复"
                            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(it)
                            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                            when (type) {
                                else -> {
                                    cardResultBean.authCode = it?.AuthCode
                                    cardResultBean.cardType = it?.CardType
                                    cardResultBean.cardLastNum = it?.BogusAccountNum
                                    cardResultBean.cardFirstNum = it?.CardInfo?.CardBin
                                    cardResultBean.aId = it?.ReportEmvTag?.Aid
                                    cardResultBean.cardDeviceSN = it?.ReportTransInfo?.SN
                                    cardResultBean.batchNum = it?.BatchNum
                                    // 基础金额=approvedAmount 减去 tipAmount ，例如，approvedAmount=1000 ， tipAmount=300 ，则 基础金额=700
                                    val amountTotal = it?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                                    val tipAmount = XmlParseUtils.parseXml(it?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                                    val baseAmount = (amountTotal - tipAmount).coerceAtLeast(0)
                                    cardResultBean.baseAmount = MathUtils.div(BigDecimal(baseAmount.toString()), BigDecimal("100")).toString()
                                    cardResultBean.tipAmount = MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()

                                    when (it?.PaymentType) {
                                        "SALE" -> {
                                            cardResultBean.type = CardOperationTypeEnum.PAYMENT
                                        }
                                        "RETURN" -> {
                                            cardResultBean.type = CardOperationTypeEnum.REFUND
                                        }
                                    }

                                    val approvedAmount = BigDecimal(CommonUtil.checkNull(it?.ApprovedAmount, "0"))
                                    val amountDue = BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(it?.ExtData, "AmountDue"), "0"))
                                    val requestedAmount = approvedAmount.add(amountDue)
                                    cardResultBean.requestedAmount = MathUtils.div(requestedAmount, BigDecimal("100")).toString()
                                    cardResultBean.approvedAmount = MathUtils.div(approvedAmount, BigDecimal("100")).toString()
                                    cardResultBean.amountDue = MathUtils.div(amountDue, BigDecimal("100")).toString()

                                    cardResultBean.expDate = XmlParseUtils.parseXml(it?.ExtData, "ExpDate") ?: ""
                                    cardResultBean.originReceiveData = GsonUtil.jsonToString(it)
                                }
                            }
                        }
                    }
                    else -> {}
                }
                // As on the failure path, resetRequest is called before callBack.
                PayPAXUtils.resetRequest(posLink)
                // isSuccess is false whenever the response was null or its ResultCode differed
                // from RESULT_CODE_SUCCESS.
                callBack.invoke(isSuccess, code, errorMsg, cardResultBean)
            }
        }
    }
}
