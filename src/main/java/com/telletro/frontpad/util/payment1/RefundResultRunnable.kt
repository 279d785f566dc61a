/*
 * Turns the outcome of a PAX POSLink transaction into a CardResultBean and reports it through
 * callBack. If the cancel flag is set, the run ends after a log upload and no callback is made. A
 * non-OK transaction code resets the request and hands the outcome to a local detail report
 * lookup, wrapped in RefundCallback. Otherwise the reply is read from posLink and cent amounts are
 * divided by 100. Then the request is reset, the errorTransKey entry in PayPAXUtils.errorTransMap
 * is removed, and callBack receives the result.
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

class RefundResultRunnable(
    private val paymentDeviceIp: String?,
    private val paymentDeviceSn: String?,
    private val type: CardOperationTypeEnum,
    private val ecrRefNum: String,
    private val ptr: ProcessTransResult?,
    private val payInfoLogDataExt: PayInfoLogDataExt?,
    private val posLink: PosLink?,
    private val origAuthCode: String?,
    private val detailEcrRefNum: String,
    private val errorTransKey: String,
    private val callBack: (
        isSuccess: Boolean,
        errorCode: String?,
        errorMsg: String?,
        cardResult: CardResultBean?
    ) -> Unit
) : Runnable {
    override fun run() {
        // The result starts as a failure with an empty code and message, and each response branch
        // overwrites all three before the final callback.
        var isSuccess = false
        var errorCode: String? = ""
        var errorMsg: String? = ""
        // Device IP and serial fall back to empty strings, and the branches below may replace the
        // serial with the one in the reply.
        val cardResult = CardResultBean(
            type,
            1,
            ecrRefNum,
            paymentDeviceIp = paymentDeviceIp ?: "",
            cardDeviceSN = paymentDeviceSn ?: ""
        )
        LocalLog.d(
            TAG,
            "processTransResult:$type; isCancel:${PayPAXUtils.isCancel.get()}; ${GsonUtil.jsonToString(ptr)}"
        )
        // When the shared cancel flag is set, only a 'cancel' note is uploaded. callBack is not
        // invoked, and neither the request reset nor the errorTransMap removal at the end of run
        // takes place.
        if (PayPAXUtils.isCancel.get()) {
            payInfoLogDataExt?.note = "cancel"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            return
        }

        // 交易通用返回码
        if (ptr?.Code != ProcessTransResult.ProcessTransResultCode.OK) {
            // 获取上一次的金额
            PayPAXUtils.resetRequest(posLink)
            // A null ptr also lands in this branch, because its null Code is not equal to OK.
            cardResult.originReceiveData = GsonUtil.jsonToString(ptr)
            errorCode = ptr?.Code?.name
            errorMsg = ptr?.Msg

            // The outcome is settled by the local detail report for detailEcrRefNum.
            // RefundCallback forwards that answer to callBack and removes the errorTransKey entry
            // unless the lookup fails with state 1.
            PayPAXUtils.getLocalDetailReportByECRRefNum(detailEcrRefNum, null,
                RefundCallback(errorTransKey, callBack))

            // Returning here leaves the errorTransMap entry to RefundCallback instead of the
            // removal at the end of run.
            return
        }

        //  PaymentResponse，交易功能，含支付、退款、小费调整、预授、完成
        //  ReportResponse，交易结果查询功能
        when (PaymentResponse::class) {
            // 交易功能
            PaymentResponse::class -> {
                // The parsed reply is read from posLink itself, and from ptr only the code and
                // message are used.
                val response = posLink?.PaymentResponse
                LocalLog.d(
                    TAG,
                    "paymentResponse:$type; ${GsonUtil.jsonToString(response)}"
                )

                // The reply is uploaded to the pay-processing log before any field is parsed, with
                // the request content blanked.
                payInfoLogDataExt?.note = "发起pax请求后收到回复"
                payInfoLogDataExt?.requestContent = ""
                payInfoLogDataExt?.responseContent =
                    GsonUtil.jsonToString(response)
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                // errorCode
                errorCode = response?.ResultCode
                errorMsg = response?.ResultTxt
                // Success means exactly the result code 000000, and null or any other code counts
                // as failure.
                isSuccess = "000000" == errorCode
                // An empty or missing auth code in the reply falls back to the origAuthCode given
                // by the caller.
                cardResult.authCode =
                    if (response?.AuthCode.isNullOrEmpty()) origAuthCode else response?.AuthCode
                cardResult.cardType = response?.CardType
                cardResult.cardLastNum = response?.BogusAccountNum
                cardResult.cardFirstNum = response?.CardInfo?.CardBin
                cardResult.aId = response?.PaymentEmvTag?.Aid
                cardResult.cardDeviceSN = response?.PaymentTransInfo?.SN

                // Amounts are filled only for PAYMENT and REFUND. They arrive in cents:
                // ApprovedAmount 1250 with TipAmount 200 gives a base of 1050 before division by
                // 100. A tip above the approved amount clamps the base to 0, a missing or
                // non-numeric value counts as 0, and toInt drops any fraction.
                if (type in listOf(CardOperationTypeEnum.PAYMENT, CardOperationTypeEnum.REFUND)) {
                    // 单位是分，转成元
                    val approvedAmount =
                        response?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0

                    // xml
                    val tipAmount =
                        XmlParseUtils.parseXml(
                            response?.ExtData,
                            "TipAmount"
                        )?.toDoubleOrNull()?.toInt() ?: 0

                    (approvedAmount - tipAmount).let { amount ->
                        cardResult.baseAmount = MathUtils.div(
                            BigDecimal((if (amount < 0) 0 else amount).toString()),
                            BigDecimal("100")
                        ).toString()
                    }

                    cardResult.tipAmount = MathUtils.div(
                        BigDecimal(tipAmount.toString()),
                        BigDecimal("100")
                    ).toString()

                    // Unlike base and tip, the requested, approved and due amounts hand the string
                    // to BigDecimal as it is, so fractions are kept. A string that is not numeric
                    // makes BigDecimal throw NumberFormatException.
                    cardResult.requestedAmount = MathUtils.div(
                        BigDecimal(
                            CommonUtil.checkNull(
                                response?.RequestedAmount,
                                "0"
                            )
                        ),
                        BigDecimal("100")
                    ).toString()

                    // The approved amount keeps the tip, so the example above stores 1250 here
                    // against a base of 1050.
                    cardResult.approvedAmount = MathUtils.div(
                        BigDecimal(
                            CommonUtil.checkNull(
                                response?.ApprovedAmount,
                                "0"
                            )
                        ),
                        BigDecimal("100")
                    ).toString()

                    // AmountDue comes from the ExtData XML, as TipAmount does, not from a response
                    // field.
                    cardResult.amountDue = MathUtils.div(
                        BigDecimal(
                            CommonUtil.checkNull(
                                XmlParseUtils.parseXml(
                                    response?.ExtData,
                                    "AmountDue"
                                ), "0"
                            )
                        ),
                        BigDecimal("100")
                    ).toString()

                    // A missing ExpDate tag becomes an empty string rather than null.
                    cardResult.expDate = XmlParseUtils.parseXml(
                        response?.ExtData,
                        "ExpDate"
                    ) ?: ""

                    cardResult.originReceiveData =
                        GsonUtil.jsonToString(response)
                }

                LocalLog.d(
                    TAG,
                    "cardResult:$type; ${GsonUtil.jsonToString(cardResult)}"
                )
            }

            // 批结
            BatchResponse::class -> {
                // Batch settlement reply: the same 000000 success rule applies, and the result
                // carries auth code, merchant id and batch number but no amounts.
                val response = posLink?.BatchResponse
                LocalLog.d(
                    TAG,
                    "batchResponse:$type; ${GsonUtil.jsonToString(response)}"
                )

                // errorCode
                errorCode = response?.ResultCode
                errorMsg = response?.ResultTxt
                isSuccess = "000000" == errorCode

                cardResult.authCode = response?.AuthCode
                cardResult.mId = response?.MID
                cardResult.batchNum = response?.BatchNum
                // The serial here comes from the constructor argument, not from the reply.
                cardResult.cardDeviceSN = paymentDeviceSn
                cardResult.originReceiveData =
                    GsonUtil.jsonToString(response)
            }

            // 读写操作
            ManageResponse::class -> {
                // Management reply: besides the result code, only the device serial and the raw
                // JSON are kept.
                val response = posLink?.ManageResponse
                LocalLog.d(
                    TAG,
                    "managerResponse:$type; ${GsonUtil.jsonToString(response)}"
                )

                // errorCode
                errorCode = response?.ResultCode
                errorMsg = response?.ResultTxt
                isSuccess = "000000" == errorCode
                cardResult.cardDeviceSN = response?.SN
                cardResult.originReceiveData =
                    GsonUtil.jsonToString(response)
            }

            // 交易结果查询
            ReportResponse::class -> {
                // Report reply for a previous transaction: card details and the base and tip split
                // follow the payment branch. This branch also keeps the batch number and takes the
                // operation type from the reply.
                val response = posLink?.ReportResponse
                LocalLog.d(
                    TAG,
                    "reportResponse:$type; ${GsonUtil.jsonToString(response)}"
                )

                errorCode = response?.ResultCode
                errorMsg = response?.ResultTxt
                isSuccess = "000000" == errorCode
                payInfoLogDataExt?.requestContent = ""
                payInfoLogDataExt?.note = "上一次支付结果查询回复"
                payInfoLogDataExt?.responseContent =
                    GsonUtil.jsonToString(response)
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                cardResult.authCode = response?.AuthCode
                cardResult.cardType = response?.CardType
                cardResult.cardLastNum = response?.BogusAccountNum
                cardResult.cardFirstNum = response?.CardInfo?.CardBin
                cardResult.aId = response?.ReportEmvTag?.Aid
                cardResult.cardDeviceSN = response?.ReportTransInfo?.SN
                cardResult.batchNum = response?.BatchNum

                // 单位是分，转成元
                val approvedAmount =
                    response?.ApprovedAmount?.toDoubleOrNull()?.toInt() ?: 0

                // xml
                val tipAmount =
                    XmlParseUtils.parseXml(
                        response?.ExtData,
                        "TipAmount"
                    )?.toDoubleOrNull()?.toInt() ?: 0

                (approvedAmount - tipAmount).let { amount ->
                    cardResult.baseAmount = MathUtils.div(
                        BigDecimal((if (amount < 0) 0 else amount).toString()),
                        BigDecimal("100")
                    ).toString()
                }

                cardResult.tipAmount = MathUtils.div(
                    BigDecimal(tipAmount.toString()),
                    BigDecimal("100")
                ).toString()

                // SALE maps to PAYMENT and RETURN to REFUND, and any other PaymentType keeps the
                // type given to the constructor.
                if (response?.PaymentType == "SALE") {
                    cardResult.type = CardOperationTypeEnum.PAYMENT
                } else if (response?.PaymentType == "RETURN") {
                    cardResult.type = CardOperationTypeEnum.REFUND
                }

                val approvedAmountInt = BigDecimal(
                    CommonUtil.checkNull(
                        response?.ApprovedAmount,
                        "0"
                    )
                )
                val amountDueInt = BigDecimal(
                    CommonUtil.checkNull(
                        XmlParseUtils.parseXml(
                            response?.ExtData,
                            "AmountDue"
                        ), "0"
                    )
                )
                // The requested amount is rebuilt as approved plus due, e.g. 800 and 200 give 1000
                // cents before division by 100.
                cardResult.requestedAmount = MathUtils.div(
                    approvedAmountInt.plus(amountDueInt),
                    BigDecimal("100")
                ).toString()

                cardResult.approvedAmount = MathUtils.div(
                    approvedAmountInt,
                    BigDecimal("100")
                ).toString()

                cardResult.amountDue = MathUtils.div(
                    amountDueInt,
                    BigDecimal("100")
                ).toString()

                cardResult.expDate = XmlParseUtils.parseXml(
                    response?.ExtData,
                    "ExpDate"
                ) ?: ""

                cardResult.originReceiveData =
                    GsonUtil.jsonToString(response)
            }
        }

        // On this path the request is reset and the errorTransKey entry removed whether or not the
        // transaction succeeded, and only then is callBack told the result.
        PayPAXUtils.resetRequest(posLink)
        PayPAXUtils.errorTransMap.remove(errorTransKey)
        callBack.invoke(isSuccess, errorCode, errorMsg, cardResult)
    }

    /**
     * Log lines from this class are written under the PayPAXUtils tag.
     */
    private companion object {
        const val TAG = "PayPAXUtils"
    }
}
