/*
 * Runs one PAX POSLink transaction and reports through `callback` whether the terminal answered
 * with a success code. `run` first calls `ProcessTrans` on the posLink it was given, on whatever
 * thread executes this Runnable. It then posts the rest of the work to the UI thread through
 * `POSLinkThreadPool`. There it checks the shared `PayPAXUtils.isCancel` flag, then the
 * transaction result code, and then reads the manage response from the same PosLink instance. The
 * request is reset through `PayPAXUtils.resetRequest` only after the response has been read, and
 * `callback` is called last.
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
import com.telletro.frontpad.util.payment1.XmlParseUtils.parseXml
import java.math.BigDecimal
import java.util.Objects

/**
 * A null `posLink` is allowed: `ProcessTrans` is then skipped, the result is null, and the non-OK
 * branch runs, so the task ends with callback(false). The nullable IP and serial number only feed
 * the result bean, where they fall back to empty strings.
 */
class CheckIsConnectTask(posLink: PosLink?,
                         private val paymentDeviceIp: String?,
                         private val paymentDeviceSn: String?,
                         private val type: CardOperationTypeEnum,
                         private val ecrRefNum: String?,
                         private val payInfoLogDataExt: PayInfoLogDataExt?,
                         private val origAuthCode: String?,
                         private val callback: (Boolean) -> Unit) : Runnable {
    /**
     * The same instance runs `ProcessTrans`, supplies the response object and is passed to
     * `resetRequest`, so the response that is read belongs to this task's transaction.
     */
    private val mPosLink: PosLink? = posLink
    override fun run() {
        // This result is captured before the UI-thread block is posted, so the block only inspects
        // a transaction that has already finished.
        val result = mPosLink?.ProcessTrans()

        POSLinkThreadPool.getInstance().runUIThread {
            // Stays false unless a response carries the exact result code "000000". That makes
            // every other outcome report false, including a non-OK transaction or a null response.
            var success = false

            // The bean starts out with the operation type, the reference number and the device
            // identity; the branches below add response details to it.
            val cardResultBean =
                CardResultBean(
                    type,
                    1,
                    ecrRefNum,
                    cardDeviceSN = paymentDeviceSn ?: "",
                    paymentDeviceIp = paymentDeviceIp ?: ""
                )

            // The cancel flag and the whole result, serialized to JSON, are logged before any
            // decision, so cancelled and failed runs leave a trace too.
            LocalLog.d("PayPAXUtils", "processTransResult:$type; isCancel:${PayPAXUtils.isCancel}; ${GsonUtil.jsonToString(result)}")

            // The flag is read on the UI thread after `ProcessTrans` has returned. If it is set,
            // the task only uploads a "cancel" note and returns, so neither `resetRequest` nor
            // `callback` runs on this path.
            if (PayPAXUtils.isCancel.get()) {
                // With a null `payInfoLogDataExt` the safe calls skip both the note and the
                // upload, and the early return still happens.
                payInfoLogDataExt?.note = "cancel"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                return@runUIThread
            }

            // A null result, for example from a null posLink, also lands here, because null never
            // equals `OK`.
            if (result?.Code != ProcessTransResult.ProcessTransResultCode.OK) {
                // The request is reset before `callback` reports failure.
                PayPAXUtils.resetRequest(mPosLink)

                // The raw result JSON is kept because no response fields are read on this path.
                cardResultBean.originReceiveData = GsonUtil.jsonToString(result)

                val errorMsg = "${result?.Code?.name}-${result?.Msg}"
            } else {
                // The connection check always reads the manage response
                when (ManageResponse::class) {
                    PaymentResponse::class -> {
                        val paymentResponse = mPosLink?.PaymentResponse
                        LocalLog.d("PayPAXUtils", "paymentResponse:$type; ${GsonUtil.jsonToString(paymentResponse)}")

                        payInfoLogDataExt?.note = "发起pax请求后收到回复"
                        payInfoLogDataExt?.requestContent = ""
                        payInfoLogDataExt?.responseContent =
                            GsonUtil.jsonToString(paymentResponse)
                        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                        val errorCode = paymentResponse?.ResultCode
                        val errorMsg = paymentResponse?.ResultTxt

                        success = Objects.equals("000000", errorCode)

                        cardResultBean.authCode = if (paymentResponse?.AuthCode.isNullOrEmpty()) {
                            origAuthCode
                        } else {
                            paymentResponse?.AuthCode
                        }
                        cardResultBean.cardType = paymentResponse?.CardType
                        cardResultBean.cardLastNum = paymentResponse?.BogusAccountNum
                        cardResultBean.cardFirstNum = paymentResponse?.CardInfo?.CardBin
                        cardResultBean.aId = paymentResponse?.PaymentEmvTag?.Aid
                        cardResultBean.cardDeviceSN = paymentResponse?.PaymentTransInfo?.SN
                        if (type == CardOperationTypeEnum.PAYMENT || type == CardOperationTypeEnum.REFUND) {
                            val approvedAmount = paymentResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                            val tipAmount =
                                parseXml(paymentResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0

                            val baseAmount = approvedAmount - tipAmount

                            cardResultBean.baseAmount = MathUtils.div(
                                BigDecimal((if(baseAmount < 0) 0 else baseAmount).toString()),
                                BigDecimal("100")
                            ).toString()
                            cardResultBean.tipAmount =
                                MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()
                            cardResultBean.requestedAmount = MathUtils.div(BigDecimal(
                                CommonUtil.checkNull(
                                    paymentResponse?.RequestedAmount,
                                    "0"
                                )
                            ), BigDecimal("100")).toString()
                            cardResultBean.approvedAmount = MathUtils.div(BigDecimal(
                                CommonUtil.checkNull(
                                    paymentResponse?.ApprovedAmount,
                                    "0"
                                )
                            ), BigDecimal("100")).toString()
                            cardResultBean.amountDue = MathUtils.div(BigDecimal(
                                CommonUtil.checkNull(
                                    parseXml(paymentResponse?.ExtData, "AmountDue"),
                                    "0"
                                )
                            ), BigDecimal("100")).toString()
                            cardResultBean.expDate = parseXml(paymentResponse?.ExtData, "ExpDate") ?: ""
                            cardResultBean.originReceiveData = GsonUtil.jsonToString(paymentResponse)
                        }

                        LocalLog.d("PayPAXUtils", "cardResult:$type; ${GsonUtil.jsonToString(cardResultBean)}")
                    }
                    BatchResponse::class -> {
                        val batchResponse = mPosLink?.BatchResponse
                        LocalLog.d("PayPAXUtils", "batchResponse:$type; ${GsonUtil.jsonToString(batchResponse)}")

                        val errorCode = batchResponse?.ResultCode
                        val errorMsg = batchResponse?.ResultTxt

                        success = Objects.equals("000000", errorCode)

                        cardResultBean.authCode = batchResponse?.AuthCode
                        cardResultBean.mId = batchResponse?.MID
                        cardResultBean.batchNum = batchResponse?.BatchNum
                        cardResultBean.cardDeviceSN = paymentDeviceSn
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(batchResponse)
                    }
                    // The manage response is read from the same PosLink that ran the transaction.
                    // Its contents are logged before the result code is checked.
                    ManageResponse::class -> {
                        val manageResponse = mPosLink?.ManageResponse
                        LocalLog.d("PayPAXUtils", "managerResponse:$type; ${GsonUtil.jsonToString(manageResponse)}")

                        val errorCode = manageResponse?.ResultCode
                        val errorMsg = manageResponse?.ResultTxt

                        // `Objects.equals` makes a null response or null code count as failure
                        // instead of throwing. For example, "000000" gives true, while "100001" or
                        // null gives false.
                        success = Objects.equals("000000", errorCode)

                        // The serial number reported by the device replaces the one given to the
                        // constructor, and it becomes null if the response has none.
                        cardResultBean.cardDeviceSN = manageResponse?.SN
                        // The full manage response is stored as JSON alongside the extracted
                        // fields.
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(manageResponse)
                    }
                    ReportResponse::class -> {
                        val reportResponse = mPosLink?.ReportResponse
                        LocalLog.d("PayPAXUtils", "reportResponse:$type; ${GsonUtil.jsonToString(reportResponse)}")

                        val errorCode = reportResponse?.ResultCode
                        val errorMsg = reportResponse?.ResultTxt

                        success = Objects.equals("000000", errorCode)

                        payInfoLogDataExt?.requestContent = ""
                        payInfoLogDataExt?.note = "上一次支付结果查询回复"
                        payInfoLogDataExt?.responseContent =
                            GsonUtil.jsonToString(reportResponse)
                        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                        cardResultBean.authCode = reportResponse?.AuthCode
                        cardResultBean.cardType = reportResponse?.CardType
                        cardResultBean.cardLastNum = reportResponse?.BogusAccountNum
                        cardResultBean.cardFirstNum = reportResponse?.CardInfo?.CardBin
                        cardResultBean.aId = reportResponse?.ReportEmvTag?.Aid
                        cardResultBean.cardDeviceSN = reportResponse?.ReportTransInfo?.SN
                        cardResultBean.batchNum = reportResponse?.BatchNum

                        val approvedAmount = reportResponse?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0
                        val tipAmount =
                            parseXml(reportResponse?.ExtData, "TipAmount")?.toDoubleOrNull()?.toInt() ?: 0

                        val baseAmount = approvedAmount - tipAmount

                        cardResultBean.baseAmount = MathUtils.div(
                            BigDecimal((if(baseAmount < 0) 0 else baseAmount).toString()),
                            BigDecimal("100")
                        ).toString()
                        cardResultBean.tipAmount =
                            MathUtils.div(BigDecimal(tipAmount.toString()), BigDecimal("100")).toString()
                        when(reportResponse?.PaymentType) {
                            "SALE" -> cardResultBean.type = CardOperationTypeEnum.PAYMENT
                            "RETURN" -> cardResultBean.type = CardOperationTypeEnum.REFUND
                        }

                        val requestedAmountWei = BigDecimal(
                            CommonUtil.checkNull(
                                reportResponse?.ApprovedAmount,
                                "0"
                            )
                        )

                        val amountDueWei = BigDecimal(
                            CommonUtil.checkNull(
                                parseXml(reportResponse?.ExtData, "AmountDue"),
                                "0"
                            )
                        )

                        cardResultBean.requestedAmount = MathUtils.div(
                            requestedAmountWei.add(amountDueWei),
                            BigDecimal("100")
                        ).toString()
                        cardResultBean.approvedAmount = MathUtils.div(requestedAmountWei, BigDecimal("100")).toString()
                        cardResultBean.amountDue = MathUtils.div(amountDueWei, BigDecimal("100")).toString()
                        cardResultBean.expDate = parseXml(reportResponse?.ExtData, "ExpDate") ?: ""
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(reportResponse)
                    }
                }

                // Runs only after the response fields above have been read from `mPosLink`. This
                // covers the OK path; the non-OK path resets on its own.
                PayPAXUtils.resetRequest(mPosLink)
            }

            // Reached on both the OK and the non-OK path, never after a cancel. The callback
            // receives only the Boolean, not the result bean.
            callback(success)
        }
    }
}
