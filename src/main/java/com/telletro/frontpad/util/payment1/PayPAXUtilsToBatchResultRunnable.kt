/*
 * Turns the outcome of a PAX POSLink batch request into a CardResultBean, then logs it and reports
 * it through the callback. The steps run in a fixed order. If the shared PayPAXUtils.isCancel flag
 * is set, it only uploads a note. If ProcessTrans did not return OK, it resets the request,
 * records a failure and calls back false. Otherwise it reads the response that matches
 * responseClass from posLink, treats ResultCode "000000" as success and copies fields into the
 * bean. Last, it resets the request, stamps the shared batchOperationRecord in place, uploads it
 * and invokes the callback.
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

//接收数据
class PayPAXUtilsToBatchResultRunnable(
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String?,
    private val ptr: ProcessTransResult?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val posLink: PosLink?,
    private val origAuthCode: String?,
    private val batchOperationRecord: BatchOperationRecord,
    private val callBack: (success: Boolean, code: String?, msg: String?, result: CardResultBean?) -> Unit?
) : Runnable {

    /**
     * Posted by PayPAXUtilsToBatchRunnable through POSLinkThreadPool.runUIThread once ProcessTrans
     * has returned, so ptr and the response objects on posLink are already filled.
     */
    override fun run() {
        // Success stays false until a response branch reads a ResultCode, so any path that skips
        // the branches reports failure.
        var success = false
        var code: String? = ""
        var msg: String? = ""
        // The bean is built first so that the failure path and the success path report the same
        // type, ecrRefNum and device identity, with null IP or SN stored as "".
        val cardResultBean: CardResultBean = CardResultBean(
            type, 1,
            ecrRefNum,
            paymentDeviceIp = paymentDeviceIp ?: "",
            cardDeviceSN = paymentDeviceSn ?: ""
        )

        // This log runs before the cancel check, so even cancelled requests leave a trace of the
        // raw result.
        LocalLog.d("PayPAXUtils","processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${GsonUtil.jsonToString(ptr)}")

        //已取消：只上报日志，不回调
        if (PayPAXUtils.isCancel.get()) {
            // A cancelled request returns before resetRequest, the batch log and the callback, so
            // the caller gets no result at all.
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }

        // ptr is null when posLink was null in the runnable that called ProcessTrans, and that
        // case is handled here like a transport failure.
        if (ptr == null || ptr.Code != ProcessTransResult.ProcessTransResultCode.OK) {
            //重置请求状态
            PayPAXUtils.resetRequest(posLink)

            // No terminal response was read, so the serialized ProcessTransResult is the only raw
            // data kept for diagnosis.
            cardResultBean.originReceiveData = GsonUtil.jsonToString(ptr)
            LogReportManger.uploadLog(
                UploadLogEntity.BatchLog(
                    LogScene.BATCH_FAIL,
                    batchOperationRecord.apply {
                        // apply changes the caller's record in place: elapsed time is measured
                        // from its own startTime, and the bean is attached.
                        consumeTime = System.currentTimeMillis() - startTime
                        resultData = cardResultBean
                    }
                )
            )

            // code is the ProcessTransResultCode name rather than a terminal ResultCode, and it is
            // null when ptr is null.
            callBack.invoke(false, ptr?.Code?.name, ptr?.Msg, cardResultBean)
            return
        }

        //本次请求对应的响应类型
        val responseClass: KClass<*> = BatchResponse::class
        // The branch is picked by comparing KClass values. responseClass is BatchResponse::class
        // here, so the BatchResponse fields are the ones read.
        when (responseClass) {
            PaymentResponse::class -> {
                val paymentResponse = posLink?.PaymentResponse
                LocalLog.d("PayPAXUtils",
                    "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}"
                )

                payInfoLogDataExt?.note = "发起pax请求后收到回复"
                payInfoLogDataExt?.requestContent = ""
                payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(paymentResponse)
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                code = paymentResponse?.ResultCode
                msg = paymentResponse?.ResultTxt
                // Only an exact "000000" counts as approved; any other code, or a null one, gives
                // false.
                success = code == "000000"

                // When the response has no auth code, the one passed in as origAuthCode is kept.
                cardResultBean.authCode = if (paymentResponse?.AuthCode.isNullOrEmpty()) {
                    origAuthCode
                } else paymentResponse?.AuthCode
                cardResultBean.cardType = paymentResponse?.CardType
                cardResultBean.cardLastNum = paymentResponse?.BogusAccountNum
                cardResultBean.cardFirstNum = paymentResponse?.CardInfo?.CardBin
                cardResultBean.aId = paymentResponse?.PaymentEmvTag?.Aid
                cardResultBean.cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN

                //付款和退款
                if (listOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND).contains(
                        type
                    )
                ) {
                    // Amounts arrive as minor-unit strings. ApprovedAmount "1250" with TipAmount
                    // "200" gives a base of 1050, and each figure is divided by 100. Text that
                    // will not parse counts as 0, and fractions are cut off by toInt.
                    val approvedAmountInt =
                        (paymentResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0)
                    val tipAmountInt =
                        (XmlParseUtils.parseXml(paymentResponse?.ExtData, "TipAmount")
                            ?.toDoubleOrNull()?.toInt() ?: 0)
                    // A tip larger than the approved amount would make the base negative, so it is
                    // clamped: approved 200 and tip 300 give 0.
                    val baseAmountInt =
                        (approvedAmountInt - tipAmountInt).let { if (it < 0) 0 else it }

                    cardResultBean.baseAmount =
                        MathUtils.div(BigDecimal(baseAmountInt.toString()), BigDecimal("100"))
                            .toString()
                    cardResultBean.tipAmount =
                        MathUtils.div(BigDecimal(tipAmountInt.toString()), BigDecimal("100"))
                            .toString()
                    //请求金额
                    cardResultBean.requestedAmount =
                        MathUtils.div(
                            BigDecimal(CommonUtil.checkNull(paymentResponse?.RequestedAmount, "0")),
                            BigDecimal("100")
                        ).toString()
                    //实际支付金额
                    cardResultBean.approvedAmount =
                        MathUtils.div(
                            BigDecimal(CommonUtil.checkNull(paymentResponse?.ApprovedAmount, "0")),
                            BigDecimal("100")
                        ).toString()

                    // AmountDue is read from the ExtData XML, with "0" used when the tag is
                    // missing.
                    cardResultBean.amountDue = MathUtils.div(
                        BigDecimal(
                            CommonUtil.checkNull(
                                XmlParseUtils.parseXml(
                                    paymentResponse?.ExtData,
                                    "AmountDue"
                                ), "0"
                            )
                        ), BigDecimal("100")
                    ).toString()
                    // An absent ExpDate tag is stored as "" rather than null.
                    cardResultBean.expDate =
                        ((XmlParseUtils.parseXml(paymentResponse?.ExtData, "ExpDate")) ?: "")
                    cardResultBean.originReceiveData = GsonUtil.jsonToString(paymentResponse)
                }

                LocalLog.d("PayPAXUtils","cardResult:$type; ${GsonUtil.jsonToString(cardResultBean)}")
            }

            // The batch branch fills only settlement fields (auth code, MID, batch number), with
            // no card details.
            BatchResponse::class -> {
                val batchResponse = posLink?.BatchResponse
                LocalLog.d("PayPAXUtils", "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}")

                code = batchResponse?.ResultCode
                msg = batchResponse?.ResultTxt
                success = code == "000000"

                cardResultBean.authCode = batchResponse?.AuthCode
                cardResultBean.mId = batchResponse?.MID
                cardResultBean.batchNum = batchResponse?.BatchNum
                // The SN comes from the device passed in, not from the response.
                cardResultBean.cardDeviceSN = paymentDeviceSn
                cardResultBean.originReceiveData = GsonUtil.jsonToString(batchResponse)
            }

            // Management replies carry only the device SN and the raw payload.
            ManageResponse::class -> {
                val managerResponse = posLink?.ManageResponse
                LocalLog.d("PayPAXUtils", "managerResponse:$type; ${GsonUtil.jsonToString(managerResponse)}")

                code = managerResponse?.ResultCode
                msg = managerResponse?.ResultTxt
                success = code == "000000"

                cardResultBean.cardDeviceSN = managerResponse?.SN
                cardResultBean.originReceiveData = GsonUtil.jsonToString(managerResponse)
            }

            // Report replies also go to the pay log, noted as the reply to a query about the last
            // payment result.
            ReportResponse::class -> {
                val reportResponse = posLink?.ReportResponse
                LocalLog.d(
                    "PayPAXUtils",
                    "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}"
                )

                code = reportResponse?.ResultCode
                msg = reportResponse?.ResultTxt
                success = code == "000000"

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


                val approvedAmountInt =
                    (reportResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0)
                val tipAmountInt =
                    (XmlParseUtils.parseXml(reportResponse?.ExtData, "TipAmount")?.toDoubleOrNull()
                        ?.toInt() ?: 0)
                // The base is derived just as in the payment branch: approved minus tip, clamped
                // at 0.
                val baseAmountInt = (approvedAmountInt - tipAmountInt).let { if (it < 0) 0 else it }

                cardResultBean.baseAmount =
                    MathUtils.div(BigDecimal(baseAmountInt.toString()), BigDecimal("100"))
                        .toString()
                cardResultBean.tipAmount =
                    MathUtils.div(BigDecimal(tipAmountInt.toString()), BigDecimal("100")).toString()

                // The report's PaymentType overrides the requested type: SALE becomes PAYMENT and
                // RETURN becomes REFUND, and any other value leaves it unchanged.
                when (reportResponse?.PaymentType) {
                    "SALE" -> cardResultBean.type = CardOperationTypeEnum.PAYMENT
                    "RETURN" -> cardResultBean.type = CardOperationTypeEnum.REFUND
                }
                // Reports have no requested amount, so it is rebuilt as approved plus amount due.
                // Approved "800" with AmountDue "200" gives a requested amount of 1000/100.
                val approvedDecimal = BigDecimal(CommonUtil.checkNull(reportResponse?.ApprovedAmount, "0"))
                val amountDueDecimal = BigDecimal(
                    CommonUtil.checkNull(
                        XmlParseUtils.parseXml(
                            reportResponse?.ExtData,
                            "AmountDue"
                        ), "0"
                    )
                )
                //请求金额
                cardResultBean.requestedAmount =
                    MathUtils.div(approvedDecimal.add(amountDueDecimal), BigDecimal("100")).toString()
                //实际支付金额
                cardResultBean.approvedAmount =
                    MathUtils.div(approvedDecimal, BigDecimal("100")).toString()

                cardResultBean.amountDue = MathUtils.div(amountDueDecimal, BigDecimal("100")).toString()
                cardResultBean.expDate =
                    ((XmlParseUtils.parseXml(reportResponse?.ExtData, "ExpDate")) ?: "")
                cardResultBean.originReceiveData = GsonUtil.jsonToString(reportResponse)
            }
        }

        //重置请求状态
        PayPAXUtils.resetRequest(posLink)
        // The scene follows success, so a terminal decline is uploaded as BATCH_FAIL even though
        // ProcessTrans itself returned OK.
        LogReportManger.uploadLog(
            UploadLogEntity.BatchLog(
                if (success) LogScene.BATCH_SUCCESS else LogScene.BATCH_FAIL,
                batchOperationRecord.apply {
                    consumeTime = System.currentTimeMillis() - startTime
                    resultData = cardResultBean
                }
            )
        )
        // Called exactly once on every path that is not cancelled: here, or earlier when
        // ProcessTrans failed.
        callBack.invoke(success, code, msg, cardResultBean)
    }
}
