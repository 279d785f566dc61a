/*
 * Runs card payments through an IDTech reader and a server-side request model, implementing
 * ICardPayment. errorTransMap tracks payments in flight, keyed by operation type and order id, and
 * is stored as JSON in shared preferences. toPay first looks in that map: if an id is already
 * there it queries that transaction before paying again, otherwise it pays at once. realPay
 * records a new transaction id, reads the card, encrypts the track data and posts it. The id is
 * removed once the server answers, except after a failed answer with code "109". Adjust, void,
 * refund and batch go straight to the request model.
 */
package com.telletro.frontpad.util.payment1.cardpoint

import android.content.Context
import android.text.TextUtils
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.evrivex.clientlib.util.GsonUtil
import com.evrivex.order.utils.payment.cardpoint.bean.CardPointPayEmvDTO
import com.evrivex.order.utils.payment.cardpoint.bean.CardPointPayEmvDTOX
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.cache.SharedPreferencesUtil
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.ResourcesUtils
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.payment1.ICardPayment
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import com.telletro.frontpad.util.payment1.cardpoint.api.PaymentRequestModel
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager
import com.telletro.frontpad.util.payment1.cardpoint.util.ServerAesUtil
import com.telletro.frontpad.util.payment1.cardpoint.util.TransactionIdGenerator
import com.telletro.frontpad.util.strategy.CoroutineUtils
import java.util.UUID

object IDTechPayUtils : ICardPayment {

    /**
     * Maps "<operation>;<orderId>" to the transaction id sent for it. An entry stays here until
     * the server answers or the query's second callback removes it.
     */
    var errorTransMap = mutableMapOf<String, String>()
    private const val IDTECH_TRANS_MAP = "idtech_trans_map"
    private val paymentRequestModel: PaymentRequestModel by lazy { PaymentRequestModel() }
    /**
     * Loads only while the in-memory map is empty, so entries added during this run are never
     * overwritten. Any read or parse error is swallowed and the map is left as it was. A missing
     * preference gives "{}", which is an empty map.
     */
    override fun getTransMapData() {
        if (errorTransMap.isNotEmpty()) return
        try {
            val transMapListString =
                SharedPreferencesUtil[MyApplication.context, IDTECH_TRANS_MAP, "{}"] as String
            val transMapListType = object : TypeToken<Map<String, String?>?>() {}.type
            val transMapObj: MutableMap<String, String> = GsonUtil.fromJson(transMapListString, transMapListType)
            errorTransMap = transMapObj
        } catch (e: Exception) {
        }
    }

    /**
     * Writes the whole map under the same key, replacing the earlier copy. Nothing in this object
     * calls it, so callers choose when to save.
     */
    override fun saveTransMapData() {
        SharedPreferencesUtil.put(MyApplication.context, IDTECH_TRANS_MAP, GsonUtil.jsonToString(errorTransMap))
    }

    /**
     * The callback fires only when the connection succeeds, with a null status and "connected". On
     * failure it is never called.
     */
    override fun init(context: Context, ip: String?, callBack: ((CardReaderStatus?, String?) -> Unit)?) {
        IDTechDeviceManager.initConnect(context) {
            if(it){
                callBack?.invoke(null, "connected")
            }
        }
    }

    override fun toPay(
        orderId: String?,
        baseAmount: Long,
        tipAmount: Long,
        frontpayInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        val payInfoLogDataExt = frontpayInfoLogDataExt ?:PayInfoLogDataExt.newOrderPayInfoLogDataExt(orderId)

        // A blank order id gets a random UUID instead. The resulting key can never match an
        // earlier entry, so no earlier payment can be looked up, and the note records that.
        var transLocalOrderId = orderId
        if (TextUtils.isEmpty(transLocalOrderId)) {
            transLocalOrderId = UUID.randomUUID().toString()
            payInfoLogDataExt?.note = "无法恢复的支付记录"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
        }

        // For order "A1" the key is the enum's string, a semicolon, then "A1". The same order
        // therefore always finds the id left by an unfinished earlier attempt.
        val errorTransKey = CardOperationTypeEnum.PAYMENT.toString() + ";" + transLocalOrderId
        val transId = errorTransMap[errorTransKey]

        if (!transId.isNullOrEmpty()) {
            payInfoLogDataExt?.note = payInfoLogDataExt?.note + "发起查询支付;"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

            // The query gets the stored id, two lambdas and the caller's callBack. The first
            // lambda starts a fresh realPay under the same key, and the second only drops the key.
            paymentRequestModel.queryOrder(transId, {
                payInfoLogDataExt?.note = payInfoLogDataExt?.note + "查询后再支付;"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                realPay(errorTransKey,baseAmount, tipAmount,payInfoLogDataExt, callBack)
            }, {
                errorTransMap.remove(errorTransKey)
            }, callBack)

        } else {
            payInfoLogDataExt?.note = "发起正常支付;"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            realPay(errorTransKey,baseAmount, tipAmount,payInfoLogDataExt, callBack)
        }
    }

    private fun realPay(
        errorTransKey: String,
        baseAmount: Long,
        tipAmount: Long,
        payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        // The id is stored before the reader starts. If no server answer arrives, the entry stays
        // and the next toPay for this order queries it, provided the map was saved.
        val bTransactionId = TransactionIdGenerator.generateTransactionId(MyApplication.context)
        errorTransMap[errorTransKey] = bTransactionId
        payInfoLogDataExt?.note = payInfoLogDataExt?.note + "添加支付id:${errorTransKey} -> $bTransactionId;"
        payInfoLogDataExt?.note = payInfoLogDataExt?.note + "IDTECH连接状态:${IDTechDeviceManager.isConnect()};"
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

        // Codes "109" and "005" end on the main thread with a failure callback and no server call.
        // The stored id is left in the map in both cases.
        IDTechDeviceManager.startTransaction(payInfoLogDataExt) { code, result, sn ->
            if (code == "109") {
                CoroutineUtils.runOnMainThread {
                    payInfoLogDataExt?.note = payInfoLogDataExt?.note + "连接失败;"
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                    callBack(false, "109", ResourcesUtils.getString(R.string.connection_failed), null)
                }
                return@startTransaction
            }

            if (code == "005") {
                CoroutineUtils.runOnMainThread {
                    payInfoLogDataExt?.note = payInfoLogDataExt?.note + "swipe返回失败;"
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                    callBack(false, "005", ResourcesUtils.getString(R.string.no_swipe), null)
                }
                return@startTransaction
            }

            // The result is encrypted before the timeout check. The request below uses !! on it,
            // so a null encryption result throws there.
            val encryptData = ServerAesUtil.encrypt(result)

            if (result == "DFEE25020008") { //通用卡读卡超时错误
                CoroutineUtils.runOnMainThread {
                    payInfoLogDataExt?.note = payInfoLogDataExt?.note + "调用startTransaction超时未刷卡;"
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                    callBack(false, "004", ResourcesUtils.getString(R.string.transaction_failed), null)
                }
                return@startTransaction
            }

            payInfoLogDataExt?.note = payInfoLogDataExt?.note + "调用startTransaction返回:${result}"
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

            // A missing shop falls back to "0". A shop id that is not numeric makes toInt throw.
            // Amounts are narrowed from Long to Int, so they must fit in Int.
            val shopId = SPTools.getShopInfo(MyApplication.context)?.shopId ?: "0"
            val pay = CardPointPayEmvDTO(CardPointPayEmvDTOX(
                baseAmount.toInt(),
                tip = tipAmount.toInt(),
                track = encryptData!!
            ), bTransactionId, shopId.toInt(), null, sn, "sys_kiosk", "sys_kiosk")

            // After any answer other than a failure with code "109", the key is removed. After
            // that failure the id is kept so a later toPay can query it. The caller's callback
            // then gets the server result unchanged.
            paymentRequestModel.pay(
                pay,payInfoLogDataExt
            ) { success, resultCode, msg, cardResultBean ->
                if (!success && resultCode == "109") {
                    // 真实支付连接失败不用移除
                    payInfoLogDataExt?.note = payInfoLogDataExt?.note + "真实支付链接失败不移除;"
                } else {
                    payInfoLogDataExt?.note = payInfoLogDataExt?.note + "移除支付id:$errorTransKey;"
                    errorTransMap.remove(errorTransKey)
                }
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)

                callBack(success, resultCode, msg, cardResultBean)
            }
        }
    }


    override fun toAdjust(
        tipAmount: Long,
        origTransId: String,
        callBack: (Boolean, String?, String?,CardResultBean?) -> Unit
    ) {
        paymentRequestModel.adjustTip(tipAmount, origTransId, callBack)
    }

    override fun toVoid(
        context: Context,
        origTransId: String,
        origAuthCode: String?,
        callBack: (Boolean, String?, String?,CardResultBean?) -> Unit
    ) {

        // A void is the same server call as a refund, but with null amount and tip.
        paymentRequestModel.voidRefund(origTransId, null, null, callBack)
    }

    override fun toRefund(
        paymentRecordId: String?,
        origTransId: String?,
        amount: Long,
        tipAmount: Long,
        callBack: (Boolean, String?, String?,CardResultBean?) -> Unit
    ) {
        // A refund passes the amount and tip it is given, on the original transaction id.
        paymentRequestModel.voidRefund(origTransId, amount, tipAmount, callBack)
    }

    override fun toBatch(callBack: (Boolean, String?, String?,CardResultBean?) -> Unit) {
        paymentRequestModel.batch(callBack)
    }

    override fun cancelProcess() {
        IDTechDeviceManager.cancelTransaction()
    }

    override fun disconnect() {
        IDTechDeviceManager.disconnect()
    }

    /**
     * Reports the reader's connection state at once, on the calling thread.
     */
    override fun checkIsConnect(context: Context, callback: (Boolean) -> Unit) {
        if(IDTechDeviceManager.isConnect()){
            callback.invoke(true)
        }else{
            callback.invoke(false)
        }
    }
}
