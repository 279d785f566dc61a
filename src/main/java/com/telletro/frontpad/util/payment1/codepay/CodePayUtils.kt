/*
 * Adapts one card-payment interface to a card-terminal SDK wrapper for payments, refunds, voids,
 * tip adjustments and batch close, plus a multi-terminal batch close through a cloud SDK. Payments
 * and refunds share a map of pending transaction numbers. A number is recorded before each request
 * and removed once a definite answer arrives, so a retry for the same order first queries the
 * earlier attempt instead of charging twice. The map is saved to and loaded from shared
 * preferences only when the caller asks. Multi-terminal batch close fetches the merchant's
 * terminal list over HTTP and closes every terminal in parallel.
 */
package com.telletro.frontpad.util.payment1.codepay

import android.content.Context
import android.os.Build
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.codepay.register.sdk.client.payment.PaymentRequestParams
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.cache.SharedPreferencesUtil
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.transfer.http.Result2
import com.telletro.frontpad.util.log.BatchOperationRecord
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.UploadLogEntity
import com.telletro.frontpad.util.payment1.ICardPayment
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import com.telletro.frontpad.util.payment1.PlatformType
import com.telletro.frontpad.util.payment1.codepay.openapi.BatchCloseRequest
import com.telletro.frontpad.util.strategy.CoroutineUtils
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object CodePayUtils : ICardPayment {

    override fun init(context: Context, ip: String?, callBack: ((CardReaderStatus?, String?) -> Unit)?) {
        CodePayUnionSdk.init(context, ip , callBack)
    }

    /**
     * Shared-preferences key under which errorTransMap is stored as a JSON object.
     */
    private const val CODEPAY_TRANS_MAP = "codepay_trans_map"

    /**
     * 未完成的交易记录，会被持久化
     *
     * 交易类型;订单号 为key; 本次生成的交易单号为 value
     */
    private var errorTransMap: MutableMap<String, String> = LinkedHashMap()

    override fun cancelProcess() {

    }

    /**
     * Changes made to errorTransMap stay in memory until this is called; they are not written
     * automatically.
     */
    override fun saveTransMapData() {
        SharedPreferencesUtil.put(MyApplication.context, CODEPAY_TRANS_MAP,
                GsonUtil.jsonToString(errorTransMap))
    }

    /**
     * Loads only when the in-memory map is empty, so entries already held are never overwritten by
     * stored ones. A missing value parses as "{}", and any parse or cast failure leaves the map as
     * it was.
     */
    override fun getTransMapData() {
        if (errorTransMap.isNotEmpty()) {
            return
        }
        try {
            errorTransMap = GsonUtil.fromJson<Map<String, String>>(
                    SharedPreferencesUtil.get(MyApplication.context, CODEPAY_TRANS_MAP
                            , "{}") as String,object : TypeToken<Map<String,String>>() {}.type
            ) as MutableMap<String, String>
        } catch (ignore: Exception) {

        }
    }

    /**
     * 若存在未完成的支付，先查询其结果，再决定是否重新支付
     */
    override fun toPay(
            orderId: String? , baseAmount: Long, tipAmount: Long ,
            payInfoLogDataExt: PayInfoLogDataExt? ,
            callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        // A null orderId still produces a key, with the text "null" after the separator, so all
        // such payments share one slot.
        val errorTransKey = CardOperationTypeEnum.PAYMENT.toString() + ";" + orderId
        val errorTrans = errorTransMap[errorTransKey]
        if (errorTrans.isNullOrEmpty()) {
            payInfoLogDataExt?.extMap = errorTransMap
            realPay(errorTransKey, baseAmount, tipAmount,  payInfoLogDataExt  ,callBack)
        } else {
            actionAfterQuery(errorTrans, errorTransKey, callBack) {
                realPay(errorTransKey, baseAmount, tipAmount   ,payInfoLogDataExt ,callBack)
            }
        }
    }

    private fun realPay(
            errorTransKey: String, baseAmount: Long, tipAmount: Long  ,
            payInfoLogDataExt: PayInfoLogDataExt? ,
            callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        val paymentRequestParams = PaymentRequestParams()
        // The new number is stored before the SDK call, so an attempt that never reports back
        // stays recorded for the next toPay on the same order.
        val payNum = getPayNum()
        paymentRequestParams.merchant_order_no = payNum
        errorTransMap[errorTransKey] = payNum
        paymentRequestParams.order_amount = cent2Dollar(baseAmount)
        paymentRequestParams.tip_amount = cent2Dollar(tipAmount)
        payInfoLogDataExt?.extMap = errorTransMap
        // The entry is kept only when the call fails with code 109, the case actionAfterQuery
        // treats as a terminal timeout. Every other outcome, success or failure, clears it. The
        // caller's callback is always posted to the main thread.
        CodePayUnionSdk.toPay(paymentRequestParams, payInfoLogDataExt) { success, errorCode, errorMessage, cardResultBean ->
            if (success || errorCode != "109") {
                errorTransMap.remove(errorTransKey)
            }
            CoroutineUtils.runOnMainThread {
                callBack.invoke(success, errorCode, errorMessage, cardResultBean)
            }
        }
    }

    override fun toAdjust(
            tipAmount: Long , origTransId: String,
            callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        val paymentRequestParams = PaymentRequestParams()
        // The tip adjustment targets the earlier transaction by its own merchant order number; no
        // new number is generated or tracked.
        paymentRequestParams.merchant_order_no = origTransId
        paymentRequestParams.tip_adjustment_amount = cent2Dollar(tipAmount)
        CodePayUnionSdk.toAdjust(paymentRequestParams, callBack)
    }

    override fun toVoid(
            context: Context ,
            origTransId: String , origAuthCode: String?,
            callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        val paymentRequestParams = PaymentRequestParams()
        paymentRequestParams.orig_merchant_order_no = origTransId //# 原交易单号
        // A void gets a fresh number of its own, and nothing is recorded in errorTransMap, so a
        // lost void is not retried through a query.
        paymentRequestParams.merchant_order_no = getPayNum()
        CodePayUnionSdk.toVoid(paymentRequestParams, callBack)
    }

    /**
     * 若存在未完成的退款，先查询其结果，再决定是否重新退款
     */
    override fun toRefund(
            paymentRecordId: String?, origTransId: String?, amount: Long, tipAmount: Long,
            callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        // Keyed by the payment record, so repeated refunds of the same record share one pending
        // slot.
        val errorTransKey = CardOperationTypeEnum.REFUND.toString() + ";" + paymentRecordId
        val errorTrans = errorTransMap[errorTransKey]
        if (errorTrans.isNullOrEmpty()) {
            realRefund(errorTransKey,amount,tipAmount,callBack)
        } else {
            actionAfterQuery(errorTrans, errorTransKey, callBack) {
                realRefund(errorTransKey , amount, tipAmount, callBack)
            }
        }
    }

    private fun realRefund(errorTransKey: String,amount: Long,tipAmount: Long,callBack: (Boolean, String?, String?, CardResultBean?) -> Unit) {
        val paymentRequestParams = PaymentRequestParams()
        val payNum = getPayNum()
        errorTransMap[errorTransKey] = payNum
        paymentRequestParams.merchant_order_no = payNum
        paymentRequestParams.order_amount = cent2Dollar(amount)
        // The tip is sent only when positive; zero or negative tips leave tip_amount unset.
        if (tipAmount>0) {
            paymentRequestParams.tip_amount = cent2Dollar(tipAmount)
        }
        // Same rule as realPay: only failure code 109 keeps the pending number for a later query.
        CodePayUnionSdk.toRefund(paymentRequestParams) { success, errorCode, errorMessage, cardResultBean ->
            if (success || errorCode != "109") {
                errorTransMap.remove(errorTransKey)
            }
            CoroutineUtils.runOnMainThread {
                callBack.invoke(success, errorCode, errorMessage, cardResultBean)
            }
        }
    }

    /**
     * Settles an earlier unfinished attempt before a new one. If the query succeeds, that
     * attempt's result is returned and nothing new is sent. Code 109 leaves the entry and reports
     * failure. Any other failure drops the entry and runs realAction, which records a fresh
     * number.
     */
    private fun actionAfterQuery(
            errorTrans: String, errorTransKey: String, callBack: (Boolean, String?, String?, CardResultBean?) -> Unit,
            realAction: () -> Unit
    ) {
        CodePayUnionSdk.query(errorTrans) { success, errorCode, errorMessage, cardResultBean ->
            CoroutineUtils.runOnMainThread {
                if (success) {
                    errorTransMap.remove(errorTransKey)
                    callBack.invoke(true,errorCode, errorMessage, cardResultBean)
                } else if (errorCode == "109") {
                    /**
                     * 终端超时，将结果返回给客户，让其查询结果
                     */
                    callBack.invoke(false,errorCode, errorMessage, cardResultBean)
                } else {
                    errorTransMap.remove(errorTransKey)
                    realAction.invoke()
                }
            }
        }
    }

    override fun toBatch(
            callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        CodePayUnionSdk.toBatch(callBack)
    }

    @Suppress("DeferredResultUnused")
    fun toMultiBatch(callBack: (List<Result2<CardResultBean>>) -> Unit) {
        // Each call builds its own scope with no link to any lifecycle. SupervisorJob stops one
        // failing child from cancelling the others. The callback runs on an IO thread, not the
        // main thread.
        CoroutineScope(Dispatchers.IO + CoroutineName("Copdepay") + SupervisorJob()).launch {
            val deviceIdMapping = getCodePayDevices()
            // The same failure result is returned both when no terminals are configured and when
            // none finish in time.
            val errorResult = Result2<CardResultBean>().apply {
                this.success = false
                this.code = "-1"
                this.msg = "There are no CodePay terminal devices"
                this.data = CardResultBean(CardOperationTypeEnum.BATCH , PlatformType.CODE_PAY.value)
            }
            if (deviceIdMapping.isEmpty()) {
                callBack.invoke(listOf(errorResult))
                return@launch
            }
            // The whole batch fan-out shares one 180 s limit; if any terminal is still running
            // when it expires, the unfinished ones are cancelled and the caller gets the results
            // that did arrive, or the single "no devices" error result if none did.
            val deferreds =
                deviceIdMapping.map {
                    // One coroutine per terminal; the map key is the terminal serial and the value
                    // the merchant number.
                    async {
                        val batchOperationRecord = BatchOperationRecord(System.currentTimeMillis())
                        CodePayCloudSdk.toBatchWithSuspend(
                                BatchCloseRequest().apply { this.merchant_no =  it.value ;this.terminal_sn = it.key }
                        ).apply {
                            /**
                             * 上传日志时使用原始数据，上传后再恢复
                             */
                            val node = result.data?.originReceiveData
                            result.data?.originReceiveData = origin
                            // The elapsed time covers only this terminal's call, measured from
                            // just before it starts.
                            batchOperationRecord.consumeTime = System.currentTimeMillis() - batchOperationRecord.startTime
                            batchOperationRecord.resultData = result.data
                            LogReportManger.uploadLog(UploadLogEntity.BatchLog(if(result.success) LogScene.BATCH_SUCCESS else LogScene.BATCH_FAIL ,batchOperationRecord))
                            result.data?.originReceiveData = node
                        }.result
                    }
                }
            val results = withTimeoutOrNull(180 * 1000) {
                deferreds.awaitAll()
            } ?: deferreds.filter { it.isCompleted }.map { it.await() }.also { deferreds.forEach { d -> d.cancel() } }
            if (results.isNullOrEmpty()) {
                callBack.invoke(listOf(errorResult))
            } else {
                callBack.invoke(results)
            }
        }
    }

    override fun disconnect() {
        CodePayUnionSdk.disconnect()
    }

    override fun checkIsConnect(context: Context, callback: (Boolean) -> Unit) {
        // The callback is invoked synchronously with the SDK's current connection flag.
        callback(CodePayUnionSdk.isConnect())
    }

    /**
     * 金额除以100
     */
    private fun cent2Dollar(cents: Long): String {
        // Builds the SDK's decimal-string amount with no rounding. For example, 1050 becomes
        // "10.5", 100 becomes "1" and 5 becomes "0.05".
        var d = BigDecimal(cents)
        d = d.divide(BigDecimal(100))
        return d.toString()
    }

    /**
     * Returns a 15-character transaction number. It hashes a 13-digit device prefix plus 32 random
     * hex digits with SHA-256, then keeps the first 15 lowercase hex characters. Without SHA-256
     * it falls back to the first 15 UUID hex digits.
     */
    private fun getPayNum(): String {
        // Each digit is a build field's length modulo 10, so a model name of length 7 contributes
        // "7"; the prefix is always 13 digits.
        val prefix: String = "" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.SUPPORTED_ABIS.size % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10 //13 位

        val uuid = UUID.randomUUID()
        var temp = uuid.toString()
        temp = temp.replace("-", "")
        val result = prefix + temp
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(result.toByteArray(Charsets.UTF_8)) //计算哈希
            val hexString = StringBuilder()
            for (anEncoded in hash) {
                val hex = Integer.toHexString(0xff and anEncoded.toInt())
                // Pads bytes below 0x10 so each byte is exactly two hex characters.
                if (hex.length == 1) {
                    hexString.append('0')
                }
                hexString.append(hex)
            }
            hexString.toString().substring(0, 15)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            temp.substring(0, 15)
        }
    }

    /**
     * Maps each terminal serial number to the merchant's single terminal-merchant id. It takes
     * only the first value the HTTP call emits.
     */
    suspend fun getCodePayDevices(): Map<String, String> {
        val response = try {
            HttpHelper.apiService.getCodePayInfo(AppDataCenter.getMerchantId()).first()
        }catch (e:Exception) {
            // Any request failure is reported as an empty map, which callers treat as no
            // terminals.
            return hashMapOf()
        }
        val deviceIdMapping = LinkedHashMap<String, String>()
            response?.takeIf { it.data != null }?.data?.let {
                // An empty merchant id yields no terminals even if serials exist. Duplicate
                // serials collapse into one entry, and LinkedHashMap keeps the order they were
                // listed in.
                if (it.codePayMid.isNotEmpty()) {
                    it.deviceSnList.forEach { snNumber ->
                        deviceIdMapping[snNumber] = it.codePayMid
                    }
                }
        }
        return deviceIdMapping
    }

}
