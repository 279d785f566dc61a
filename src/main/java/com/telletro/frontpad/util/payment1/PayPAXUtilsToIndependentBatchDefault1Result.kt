/*
 * Turns the outcome of a PAX batch transaction into a CardResultBean, a batch log upload and one
 * call of the callback, on the thread it is posted to. run first builds a bare result from the
 * device IP, the serial and the ECR reference. It returns silently if PayPAXUtils.isCancel is set.
 * Otherwise it takes the failure path when ProcessTrans did not return OK, or the response path,
 * which reads the typed response from posLink. Both paths reset the PosLink request, stamp the
 * shared BatchOperationRecord with the elapsed time and the result, upload it as a success or fail
 * batch log, and then invoke the callback.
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
import com.telletro.frontpad.util.log.BatchOperationRecord
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.UploadLogEntity
import java.math.BigDecimal
import kotlin.reflect.KClass

class PayPAXUtilsToIndependentBatchDefault1Result(
    private val paymentDeviceIp:String?,
    private val paymentDeviceSn:String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum:String?,
    private val ptr:ProcessTransResult?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val posLink:PosLink?,
    private val origAuthCode:String?,
    private val batchOperationRecord:BatchOperationRecord,
    private val callBack:(isSuccess:Boolean, resultCode:String?, resultMessage:String?, cardResultBean:CardResultBean) -> Unit
):Runnable {
    override fun run() {

        // These defaults only matter if no branch below assigns them; code and msg stay nullable
        // because every response field read here is nullable.
        var code: String? = ""
        var msg: String? = ""
        var success = false

        // A null device IP or serial becomes an empty string here, and transId is set from
        // ecrRefNum.
        val cardResult = CardResultBean(
            type =type,
            paymentDeviceIp = paymentDeviceIp?:"",
            transId = ecrRefNum,
            cardDeviceSN = paymentDeviceSn?:"",
            paymentPlatformType = 1
        )

        LocalLog.d("PayPAXUtils", "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${GsonUtil.jsonToString(ptr)}")

        // On cancel the method returns before any reset, batch log or callback, so a cancelled
        // batch never reports back through callBack; only the pay-processing log records the note.
        if(PayPAXUtils.isCancel.get()){
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }

        // A null ptr also fails this check and takes the failure path, for example when posLink
        // was null and ProcessTrans never ran.
        if(ptr?.Code != ProcessTransResult.ProcessTransResultCode.OK){
            PayPAXUtils.resetRequest(posLink)

            // With no typed response available, the raw ProcessTransResult serialized to JSON is
            // kept as the result's received data.
            cardResult.originReceiveData = GsonUtil.jsonToString(ptr)

            code = ptr?.Code?.name
            msg  = "$code: ${ptr?.Msg}"
            // Success here needs msg to equal the exact string, so code and message must match it
            // character for character, including the colon and the single space.
            success = "100023: NOT FOUND" == msg

            LogReportManger.uploadLog(
                UploadLogEntity.BatchLog(
                    logScene = if(success) LogScene.BATCH_SUCCESS else LogScene.BATCH_FAIL,
                    record = batchOperationRecord.also {
                        // The record is mutated in place: consumeTime is the milliseconds since
                        // its startTime, so startTime must have been set before the transaction
                        // began.
                        it.consumeTime = System.currentTimeMillis() - it.startTime
                        it.resultData = cardResult
                    }
                )
            )

            // The failure path returns right after the callback, so the response path below never
            // reads posLink's typed responses after a failed transaction.
            callBack(success, code, msg, cardResult)
            return
        }

        // response type this batch request expects
        val responseType: KClass<*> = BatchResponse::class

        if (responseType == PaymentResponse::class){
            val paymentResponse = posLink?.PaymentResponse

            LocalLog.d("PayPAXUtils", "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}")

            payInfoLogDataExt?.note = "发起pax请求后收到回复"
            payInfoLogDataExt?.requestContent = ""
            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(paymentResponse)
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

            code = paymentResponse?.ResultCode
            msg = paymentResponse?.ResultTxt
            success = "000000" == code

            cardResult.authCode = if (paymentResponse?.AuthCode.isNullOrEmpty()) origAuthCode else paymentResponse?.AuthCode
            cardResult.cardType = paymentResponse?.CardType
            cardResult.cardLastNum = paymentResponse?.BogusAccountNum
            cardResult.cardFirstNum = paymentResponse?.CardInfo?.CardBin
            cardResult.aId = paymentResponse?.PaymentEmvTag?.Aid          // EMV 才有
            cardResult.cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN

            if (listOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND).contains(type)){
                val lApproveAmount = paymentResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                val lQRCodeTipAmount = XmlParseUtils.parseXml(paymentResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                var baseAmount = lApproveAmount - lQRCodeTipAmount
                baseAmount = if (baseAmount < 0){
                    0
                }else{
                    baseAmount
                }

                cardResult.baseAmount = MathUtils.div(BigDecimal(baseAmount.toString()), BigDecimal("100")).toString()
                cardResult.tipAmount = MathUtils.div(BigDecimal(lQRCodeTipAmount.toString()), BigDecimal("100")).toString()
                cardResult.requestedAmount = MathUtils.div(BigDecimal(CommonUtil.checkNull(paymentResponse?.RequestedAmount, "0")), BigDecimal("100")).toString()
                cardResult.approvedAmount = MathUtils.div(BigDecimal(CommonUtil.checkNull(paymentResponse?.ApprovedAmount, "0")), BigDecimal("100")).toString()
                cardResult.amountDue = MathUtils.div(
                    BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(paymentResponse?.ExtData, "AmountDue"), "0")),
                    BigDecimal("100")).toString()

                cardResult.expDate = XmlParseUtils.parseXml(paymentResponse?.ExtData, "ExpDate") ?: ""
                cardResult.originReceiveData = GsonUtil.jsonToString(paymentResponse)
            }
            LocalLog.d("PayPAXUtils", "cardResult:$type; ${GsonUtil.jsonToString(cardResult)}");

        }else if (responseType == BatchResponse::class){
            val batchResponse = posLink?.BatchResponse
            LocalLog.d("PayPAXUtils", "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}")

            // ResultCode "000000" is the only code that counts as success here, apart from the NOT
            // FOUND case checked after the branches.
            code = batchResponse?.ResultCode
            msg = batchResponse?.ResultTxt
            success = "000000" == code

            cardResult.apply {
                // Batch fields are copied straight from the response; a null batchResponse leaves
                // each of them null.
                this.authCode = batchResponse?.AuthCode
                this.mId        = batchResponse?.MID
                this.batchNum = batchResponse?.BatchNum
                // cardDeviceSN is reset to the raw constructor value, so a null serial ends up
                // null here rather than the empty string set when cardResult was built.
                this.cardDeviceSN  = paymentDeviceSn
                this.originReceiveData = GsonUtil.jsonToString(batchResponse)
            }

        }else if (responseType == ManageResponse::class){
            val manageResponse = posLink?.ManageResponse

            LocalLog.d("PayPAXUtils", "managerResponse:$type; ${GsonUtil.jsonToString(manageResponse)}")

            code = manageResponse?.ResultCode
            msg = manageResponse?.ResultTxt
            success = "000000" == code

            cardResult.apply {
                this.cardDeviceSN = manageResponse?.SN
                this.originReceiveData = GsonUtil.jsonToString(manageResponse)
            }

        }else if (responseType == ReportResponse::class){
            val reportResponse = posLink?.ReportResponse

            LocalLog.d("PayPAXUtils", "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}")

            code = reportResponse?.ResultCode
            msg = reportResponse?.ResultTxt
            success = "000000" == code

            payInfoLogDataExt?.requestContent = ""
            payInfoLogDataExt?.note = "上一次支付结果查询回复"
            payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(reportResponse)
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

            cardResult.apply {
                this.authCode = reportResponse?.AuthCode
                this.cardType = reportResponse?.CardType
                this.cardLastNum = reportResponse?.BogusAccountNum
                this.cardFirstNum = reportResponse?.CardInfo?.CardBin
                this.aId = reportResponse?.ReportEmvTag?.Aid          // EMV 才有
                this.cardDeviceSN = reportResponse?.ReportTransInfo?.SN
                this.batchNum = reportResponse?.BatchNum

                var lApproveAmount = reportResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                var lQRCodeTipAmount = XmlParseUtils.parseXml(reportResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0
                var baseAmount = lApproveAmount - lQRCodeTipAmount
                baseAmount = if (baseAmount < 0){
                    0
                }else{
                    baseAmount
                }

                this.baseAmount = MathUtils.div(BigDecimal(baseAmount.toString()), BigDecimal("100")).toString()
                this.tipAmount = MathUtils.div(BigDecimal(lQRCodeTipAmount.toString()), BigDecimal("100")).toString()

                when(reportResponse?.PaymentType){
                    "SALE" -> this.type = CardOperationTypeEnum.PAYMENT
                    "RETURN" ->this.type = CardOperationTypeEnum.REFUND
                }


                val approvedAmount = BigDecimal(CommonUtil.checkNull(reportResponse?.ApprovedAmount, "0"))
                val amountDue = BigDecimal(CommonUtil.checkNull(XmlParseUtils.parseXml(reportResponse?.ExtData, "AmountDue"), "0"))

                this.requestedAmount = MathUtils.div(approvedAmount.add(amountDue), BigDecimal("100")).toString()
                this.approvedAmount = MathUtils.div(approvedAmount, BigDecimal("100")).toString()
                this.amountDue =
                        MathUtils.div(amountDue, BigDecimal("100")).toString()
                this.expDate = XmlParseUtils.parseXml(reportResponse?.ExtData, "ExpDate") ?: ""
                this.originReceiveData = GsonUtil.jsonToString(reportResponse)

            }
        }

        // The PosLink request is reset only after its typed response has been read into
        // cardResult.
        PayPAXUtils.resetRequest(posLink)
        // msg is rewritten as code plus text, so code 000000 with text T gives "000000: T" for the
        // callback instead of the bare ResultTxt; a null code or text appears as the word null.
        msg = "$code: $msg"
        // Worked case: ResultCode 100023 with ResultTxt NOT FOUND becomes "100023: NOT FOUND" and
        // is reported as a success even though the code is not 000000.
        if("100023: NOT FOUND" == msg){
            success = true
        }


        // This is the same batch log shape as the failure path; the scene follows the final
        // success flag, after the NOT FOUND override.
        LogReportManger.uploadLog(
            UploadLogEntity.BatchLog(
                logScene = if(success) LogScene.BATCH_SUCCESS else LogScene.BATCH_FAIL,
                record = batchOperationRecord.also {
                    it.consumeTime = System.currentTimeMillis() - it.startTime
                    it.resultData = cardResult
                }
            )
        )

        // The callback gets the combined msg, the raw code and the filled cardResult; it runs once
        // for each run that was not cancelled.
        callBack(success, code, msg, cardResult)
    }

}
