/*
 * Turns the outcome of a PosLink ProcessTrans call into a CardResultBean and reports it through
 * callBack. It first checks PayPAXUtils.isCancel, where it stops without calling back, and then
 * the transaction result code, where any non-OK result calls back with failure. Only then does it
 * read one of PosLink's response objects, copying result code, card and amount fields into the
 * bean. The request is reset with PayPAXUtils.resetRequest before every callback. On a cancel it
 * neither resets nor calls back.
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

class DeviceInfoResultRunnable(private val paymentDeviceIp: String?,
                               private val paymentDeviceSn: String?,
                               private val type: CardOperationTypeEnum,
                               private val ecrRefNum:String?,
                               private val ptr: ProcessTransResult?,
                               private val payInfoLogDataExt: PayInfoLogDataExt?,
                               private val posLink: PosLink?,
                               private val origAuthCode:String?,
                               private val callBack: (isSuccess: Boolean, message:String?, result: CardResultBean?) -> Unit) : Runnable {

    override fun run() {
        // Stays empty unless a branch below assigns the response's ResultTxt.
        var responseMessage : String? = ""
        val ip = paymentDeviceIp ?: ""
        val sn = paymentDeviceSn ?: ""
        // Null ip and sn become empty strings here. Several branches later overwrite cardDeviceSN
        // with a value taken from the device response.
        val cardResult = CardResultBean(type =  type, paymentPlatformType = 1, transId = ecrRefNum, cardDeviceSN = sn, paymentDeviceIp = ip)
        var responseResultSuccess = false
        LocalLog.d("PayPAXUtils", "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${GsonUtil.jsonToString(ptr)}")
        // A cancelled operation only uploads the log. callBack is not invoked and the request is
        // not reset, so the caller gets no result for this run.
        if (PayPAXUtils.isCancel.get()) {
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }
        // A null ptr also lands here, because null never equals OK. The callback then reports
        // false with ptr?.Msg, which may be null.
        if (ptr?.Code != ProcessTransResult.ProcessTransResultCode.OK) {//非OK的code，一律清除response
            PayPAXUtils.resetRequest(posLink)
            cardResult.originReceiveData = GsonUtil.jsonToString(ptr)
            callBack.invoke(responseResultSuccess, ptr?.Msg, cardResult)
            return
        }
        // The device info request always reads its result from the manage response
        val responseClass: KClass<*> = ManageResponse::class
        // Kotlin's when compares KClass values by equality, so the branch whose class equals
        // responseClass is the one executed.
        when(responseClass) {
            PaymentResponse::class -> {
                val paymentResponse = posLink?.PaymentResponse
                LocalLog.d("PayPAXUtils", "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}")
                payInfoLogDataExt?.note = "发起pax请求后收到回复"
                payInfoLogDataExt?.requestContent = ""
                payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(paymentResponse)
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                val resultCode = paymentResponse?.ResultCode
                responseMessage = paymentResponse?.ResultTxt
                // Success depends only on an exact match of ResultCode against "000000". A null
                // ResultCode counts as failure.
                responseResultSuccess = "000000" == resultCode//判断是否成功
                // A null or empty AuthCode from the device falls back to origAuthCode, which was
                // passed in by the caller.
                cardResult.authCode = if (paymentResponse?.AuthCode.isNullOrEmpty()) origAuthCode else paymentResponse?.AuthCode
                cardResult.cardType = paymentResponse?.CardType
                cardResult.cardLastNum = paymentResponse?.BogusAccountNum
                cardResult.cardFirstNum = paymentResponse?.CardInfo?.CardBin
                cardResult.aId = paymentResponse?.PaymentEmvTag?.Aid
                cardResult.cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN//sn
                // Amount fields are filled only for PAYMENT and REFUND. Other types keep the
                // bean's defaults for them.
                if (type in listOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND)) {
                    val approvedAmount = paymentResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                    val tipAmount = XmlParseUtils.parseXml(paymentResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                    val baseAmount = (approvedAmount - tipAmount).run { if (this >= 0) this else 0 }
                    cardResult.baseAmount = MathUtils.div(baseAmount.toBigDecimal(), 100.toBigDecimal()).toString()
                    cardResult.tipAmount = MathUtils.div(tipAmount.toBigDecimal(), 100.toBigDecimal()).toString()
                    // Here the raw strings go straight to String.toBigDecimal after checkNull,
                    // with "0" as the fallback. A non-numeric string would throw
                    // NumberFormatException.
                    cardResult.requestedAmount = MathUtils.div(CommonUtil.checkNull(paymentResponse?.RequestedAmount, "0").toBigDecimal(), 100.toBigDecimal()).toString()
                    cardResult.approvedAmount = MathUtils.div(CommonUtil.checkNull(paymentResponse?.ApprovedAmount, "0").toBigDecimal(), 100.toBigDecimal()).toString()
                    cardResult.amountDue = MathUtils.div(CommonUtil.checkNull(XmlParseUtils.parseXml(paymentResponse?.ExtData, "AmountDue"), "0").toBigDecimal(), 100.toBigDecimal()).toString()
                    cardResult.expDate = XmlParseUtils.parseXml(paymentResponse?.ExtData, "ExpDate") ?: ""
                    cardResult.originReceiveData = GsonUtil.jsonToString(paymentResponse)
                }
                LocalLog.d("PayPAXUtils", "cardResult:$type; ${GsonUtil.jsonToString(cardResult)}")
            }
            // Batch results carry no card or amount data, so only authCode, MID and BatchNum are
            // copied.
            BatchResponse::class -> {
                val batchResponse = posLink?.BatchResponse
                LocalLog.d("PayPAXUtils", "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}")
                val resultCode = batchResponse?.ResultCode
                responseMessage = batchResponse?.ResultTxt
                responseResultSuccess = "000000" == resultCode
                cardResult.authCode = batchResponse?.AuthCode
                cardResult.mId = batchResponse?.MID
                cardResult.batchNum = batchResponse?.BatchNum
                // This keeps the serial number passed in, possibly null, rather than the
                // empty-string default set at construction.
                cardResult.cardDeviceSN = paymentDeviceSn
                cardResult.originReceiveData = GsonUtil.jsonToString(batchResponse)
            }
            ManageResponse::class -> {
                val managerResponse = posLink?.ManageResponse
                LocalLog.d("PayPAXUtils", "managerResponse:$type; ${GsonUtil.jsonToString(managerResponse)}")
                val resultCode = managerResponse?.ResultCode
                responseMessage = managerResponse?.ResultTxt
                responseResultSuccess = "000000" == resultCode
                // The serial number reported by the device replaces the one passed in.
                cardResult.cardDeviceSN = managerResponse?.SN
                cardResult.originReceiveData = GsonUtil.jsonToString(managerResponse)
            }
            // Unlike the payment branch, the amounts here are filled regardless of type, and the
            // type itself may change from the reported PaymentType.
            ReportResponse::class -> {
                val reportResponse = posLink?.ReportResponse
                LocalLog.d("PayPAXUtils", "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}")
                val resultCode = reportResponse?.ResultCode
                responseResultSuccess = "000000" == resultCode
                payInfoLogDataExt?.requestContent = ""
                payInfoLogDataExt?.note = "上一次支付结果查询回复"
                payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(reportResponse)
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                responseMessage = reportResponse?.ResultTxt
                cardResult.authCode = reportResponse?.AuthCode
                cardResult.cardType = reportResponse?.CardType
                cardResult.cardLastNum = reportResponse?.BogusAccountNum
                cardResult.cardFirstNum = reportResponse?.CardInfo?.CardBin
                cardResult.aId = reportResponse?.ReportEmvTag?.Aid
                cardResult.cardDeviceSN = reportResponse?.ReportTransInfo?.SN//sn
                cardResult.batchNum = reportResponse?.BatchNum
                val approvedAmount = reportResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                val tipAmount = XmlParseUtils.parseXml(reportResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                val baseAmount = (approvedAmount - tipAmount).run { if (this >= 0) this else 0 }
                cardResult.baseAmount = MathUtils.div(baseAmount.toBigDecimal(), 100.toBigDecimal()).toString()
                cardResult.tipAmount = MathUtils.div(tipAmount.toBigDecimal(), 100.toBigDecimal()).toString()
                // "SALE" maps to PAYMENT and "RETURN" to REFUND. Any other or null PaymentType
                // keeps the type given to the constructor.
                cardResult.type = when (reportResponse?.PaymentType) {
                    "SALE" -> CardOperationTypeEnum.PAYMENT
                    "RETURN" -> CardOperationTypeEnum.REFUND
                    else -> cardResult.type
                }
                // approvedAmountBigDecimal and amountDueAmountBigDecimal are kept in minor units
                // so that they can be summed before dividing.
                val approvedAmountBigDecimal = CommonUtil.checkNull(reportResponse?.ApprovedAmount, "0").toBigDecimal()
                val amountDueAmountBigDecimal = CommonUtil.checkNull(XmlParseUtils.parseXml(reportResponse?.ExtData, "AmountDue"), "0").toBigDecimal()
                // The requested amount is rebuilt as approved plus due. For example,
                // ApprovedAmount "1000" and AmountDue "250" give 1250, which is then divided by
                // 100.
                cardResult.requestedAmount = MathUtils.div(approvedAmountBigDecimal.add(amountDueAmountBigDecimal), 100.toBigDecimal()).toString()
                cardResult.approvedAmount = MathUtils.div(approvedAmountBigDecimal, 100.toBigDecimal()).toString()
                cardResult.amountDue = MathUtils.div(amountDueAmountBigDecimal, 100.toBigDecimal()).toString()
                cardResult.expDate = XmlParseUtils.parseXml(reportResponse?.ExtData, "ExpDate") ?: ""
                cardResult.originReceiveData = GsonUtil.jsonToString(reportResponse)
            }
            else -> {}
        }
        // Runs for every branch, including the empty else, before reporting. The callback
        // therefore always sees a reset PosLink on this path.
        PayPAXUtils.resetRequest(posLink)
        // If no branch matched, this reports false with an empty message and a bean holding only
        // the constructor fields.
        callBack.invoke(responseResultSuccess, responseMessage, cardResult)
    }
}
