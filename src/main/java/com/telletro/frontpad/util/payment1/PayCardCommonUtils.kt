/*
 * Routes card-terminal work (payment, adjustment, void, refund, batch settlement and connection
 * checks) to one of several device back ends behind ICardPayment, and adds loading and failure
 * dialogs around each call. init must run first. It disconnects any earlier device, resolves the
 * platform into platformType (from the stored device in auto mode) and picks the active
 * cardPayment. toPay, toRefund and cancelPay use that active device, as do the Clover and CodePay
 * branches. PAX adjust, void, batch and device-info calls go straight to paxPayment, chosen by
 * type rather than by the active device. toBatchAll merges results from the active device and a
 * chained run of PAX batches under a shared lock.
 */
package com.telletro.frontpad.util.payment1

import android.content.Context
import android.text.TextUtils
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.BuildConfig
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.ui.dialog.pop.PayCardConfirmPop
import com.telletro.frontpad.ui.dialog.pop.ZBSDialogManger
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.payment1.cardpoint.IDTechPayUtils
import com.telletro.frontpad.util.payment1.codepay.CodePayUnionSdk
import com.telletro.frontpad.util.payment1.codepay.CodePayUtils
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PayCardCommonUtils {
    private const val TAG = "PayCardCommonUtils"

    /**
     * When set, toPay, toAdjust, toVoid, toRefund and toBatchAll return canned success data
     * without touching a device, and cancel and save/load of transaction data do nothing.
     * toAdjustOpt, toBatch and the connection checks do not look at it.
     */
    val TEST = BuildConfig.SKIP_PAY

    /**
     * The active device chosen by init. It stays null before init, after deleteCardPaymentDevice,
     * and when the resolved type is not 1 to 4.
     */
    private var cardPayment: ICardPayment? = null

    /**
     * PAX operations are sent here directly, whichever device is active in cardPayment.
     */
    internal val paxPayment by lazy { PayPAXUtils }

    /**
     * Holds -1 until init runs. After init it holds the requested type, or the type resolved from
     * the stored device when auto (0) was requested.
     */
    var platformType: Int = -1

    /**
     * Guards the shared result list and the count check in toBatchAll, whose two result callbacks
     * may arrive separately.
     */
    internal val lock by lazy { Any() }

    /**
     * Disconnects before dropping the reference, so the old device is released before init picks a
     * new one.
     */
    fun deleteCardPaymentDevice() {
        cardPayment?.disconnect()
        cardPayment = null
    }

    /**
     * Callback for toPay. paymentBefore is called just before the device call, and paymentComplete
     * receives the result on the main thread.
     */
    abstract class PayCardCommonCallback {
        //支付前，这时候有支付需要的参数
        open fun paymentBefore(paymentPlatformType: Int) {

        }

        //支付完成
        abstract fun paymentComplete(success: Boolean, code: String?, msg: String?, cardResult: CardResultBean?)
    }

    /**
     * 初始化支付设备
     * @param paymentPlatformType 支付平台类型，0-自动 1-PAX 2-Clover 3-CodePay 4-IDTech
     */
    fun init(context: Context, ip: String?, paymentPlatformType: Int = 0, function: ((CardReaderStatus?, String) -> Unit)? = null) {
        LocalLog.d(TAG, "init: ip=$ip, paymentPlatformType=$paymentPlatformType")
        // Any earlier device is disconnected first, so calling init again swaps devices instead of
        // leaving two connected.
        deleteCardPaymentDevice()
        // platformType keeps the requested value; in auto mode it is replaced below by the
        // resolved device type, which the adjust, batch and status routing compare against.
        platformType = paymentPlatformType
        var platform = paymentPlatformType
        // In auto mode, a stored Clover device resolves to 2. With no stored device the result is
        // -1, and an unknown name gives 0; both leave cardPayment null.
        if (platform == 0) {
            platform = getPaymentDevice(context)
            platformType = platform
        }

        cardPayment = when (platform) {
            1 -> PayPAXUtils
            2 -> PayCloverUtils
            3 -> CodePayUtils
            4 -> IDTechPayUtils
            else -> null
        }

        // Adapts the caller's status callback so the device always passes a non-null message: a
        // null message arrives as an empty string.
        cardPayment?.init(context, ip, function?.let { f -> { status, msg -> f(status, msg.orEmpty()) } })
    }

    //取消
    fun cancelPay(context: Context) {
        // Forwards the cancel to the active device only; a running PAX job started through
        // paxPayment is not cancelled here.
        if (TEST) return
        // 调用取消方法
        cardPayment?.cancelProcess()
    }

    //保存当前支付数据
    fun saveTransMapData() {
        if (TEST) return
        cardPayment?.saveTransMapData()
    }

    //从本地存储中获取当前支付数据
    fun getTransMapData() {
        if (TEST) return
        cardPayment?.getTransMapData()
    }

    //pay Device
    fun toPay(
        orderId: String?,
        context: Context,
        payableAmount: String,//应付金额
        actualAmount: String,//实收
        baseAmount: Long,//订单基础金额，分
        tipAmount: Long,//订单小费，分
        payInfoLogDataExt: PayInfoLogDataExt?,
        showLoading: Boolean = true,
        callBack: PayCardCommonCallback,
    ) {
        // Test mode reports success with code "000000" and test card data built from the same base
        // and tip amounts.
        if (TEST) {
            callBack.paymentComplete(true, "000000", "success", CardResultBean.testData(baseAmount, tipAmount))
            return
        }
        // With no active device, the UI path shows a toast and never calls the callback. The
        // silent path reports a failure with an empty code instead.
        if (cardPayment == null) {
            if (showLoading) {
                postToastEvent(R.string.please_add_payment_device_first)
            } else {
                callBack.paymentComplete(false, "", MyApplication.context.getString(R.string.please_add_payment_device_first), null)
            }
            return
        }
        var payLoading: PayCardConfirmPop? = null
        if (showLoading) {
            // Dismissing the confirm loading pop cancels the payment on the active device.
            payLoading = ZBSDialogManger.showCardPayConfirmLoading(context, payableAmount, actualAmount) {
                cancelPay(context)
            }
        }

        // The type given to paymentBefore is read again from the stored device, not taken from
        // platformType.
        callBack.paymentBefore(getPaymentDevice(context))
        cardPayment?.toPay(orderId, baseAmount, tipAmount, payInfoLogDataExt) { paySuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean? ->
            if (showLoading && code == "PAYMENT_PROGRESS") {
                // A progress update only changes the status text of the loading pop. Both this and
                // the final result are posted to Dispatchers.Main, so UI work runs on the main
                // thread whatever thread the device reports on.
                MainScope().launch(context = Dispatchers.Main) {
                    payLoading?.setCardStatus(msg.orEmpty())
                }
            } else {
                // Without the loading UI, a "PAYMENT_PROGRESS" code is not filtered out and
                // reaches paymentComplete like a final result.
                MainScope().launch(context = Dispatchers.Main) {
                    callBack.paymentComplete(paySuccess, code, msg, cardResult)
                    payLoading?.dismiss()
                }
                // Every final failure shows its reason, with or without the loading UI; a progress
                // code shows none.
                if (!paySuccess && code != "PAYMENT_PROGRESS") {
                    // 支付失败，展示失败原因
                    MainScope().launch(context = Dispatchers.Main) {
                        ZBSDialogManger.showPayLoading(context, context.getString(R.string.payment_failed), "$code: $msg", context.getString(R.string.confirm), false, null).show()
                    }
                }
            }

        }
    }

    //自动判断，调整订单
    fun toAdjustOpt(amount: Long, origTransId: String, callBack: (Boolean, String, CardResultBean?) -> Unit) {
        // Routes by the platformType set in init. The device code is dropped, so only the message
        // reaches the caller.
        if (platformType == PlatformType.PAX.value) {
            paxPayment.toAdjust(amount, origTransId) { paySuccess, _, msg, cardResult ->
                callBack.invoke(paySuccess, msg.orEmpty(), cardResult)
            }
        } else if (platformType == PlatformType.CLOVER.value) {
            cardPayment?.toAdjust(amount, origTransId) { paySuccess, code, msg, cardResult ->
                callBack.invoke(paySuccess, msg.orEmpty(), cardResult)
            }
        } else if (platformType == PlatformType.CODE_PAY.value) {
            cardPayment?.toAdjust(amount, origTransId) { paySuccess, code, msg, cardResult ->
                callBack.invoke(paySuccess, msg.orEmpty(), cardResult)
            }
        } else {
            callBack.invoke(false, "Unknown payment type.", null)
        }
    }

    //调整订单,type:1:pax,2:clover,3:codePay
    fun toAdjust(context: Context, amount: Long, origTransId: String, paymentPlatformType: Int, showLoading: Boolean = false, callBack: (Boolean, String, CardResultBean?) -> Unit) {
        if (TEST) {
            // Test mode returns success with code "0" and fixed transaction and card numbers.
            callBack.invoke(true, "0", CardResultBean().run {
                transId = "1001"
                cardLastNum = "1001"
                return@run this
            })
            return
        }
        val loading = if (showLoading) {
            // This loading dialog has no button text and an empty cancel action, so the request
            // cannot be cancelled from it.
            ZBSDialogManger.showPayLoading(context, context.getString(R.string.request_process_prompt), "", "", true, {})
        } else {
            null
        }
        // Joins code and message for the caller. For example, a mismatch gives "ERROR: The current
        // device is not connected to clover". Failure dialogs show only the message.
        val back = fun(paySuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) {
            callBack.invoke(paySuccess, "$code: $msg", cardResult)
            loading?.dismiss()
            if (!paySuccess && showLoading) {
                ZBSDialogManger.showPayLoading(context, context.getString(R.string.request_failed), msg, context.getString(R.string.confirm), false, null)
            }
        }
        // Routes by the caller's paymentPlatformType, not by platformType, so an adjustment can
        // target the type recorded on the original payment.
        when (paymentPlatformType) {
            1 -> {
                // PAX needs no active-device check because it always goes through paxPayment.
                paxPayment.toAdjust(amount, origTransId, back)
            }

            2 -> {
                // Clover and CodePay adjustments need the active device to match; a mismatch fails
                // at once instead of calling another terminal. An unmatched platform type fails
                // at once as well.
                if (cardPayment !is PayCloverUtils) {
                    back.invoke(false, "ERROR", "The current device is not connected to clover", null)
                    return
                }
                cardPayment?.toAdjust(amount, origTransId, back)
            }

            3 -> {
                if (cardPayment !is CodePayUtils) {
                    back.invoke(false, "ERROR", "The current device is not connected to codePay", null)
                    return
                }
                cardPayment?.toAdjust(amount, origTransId, back)
            }

            else -> {
                back.invoke(false, "ERROR", "Unknown payment type.", null)
            }
        }
    }

    /**
     * 作废
     */
    fun toVoid(context: Context, origTransId: String, origAuthCode: String? = "", paymentPlatformType: Int, showLoading: Boolean = true, callBack: (Boolean, String, CardResultBean?) -> Unit) {
        if (TEST) {
            callBack.invoke(true, "0", CardResultBean().run {
                transId = "1001"
                cardLastNum = "1001"
                return@run this
            })
            return
        }
        val loading = if (showLoading) {
            ZBSDialogManger.showPayLoading(context, context.getString(R.string.request_process_prompt), "", "", true, {})
        } else {
            null
        }
        val back = fun(paySuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) {
            // Unlike toAdjust and toRefund, a void passes only the message to the caller, not
            // "code: msg".
            callBack.invoke(paySuccess, msg.orEmpty(), cardResult)
            loading?.dismiss()
            if (!paySuccess && showLoading) {
                ZBSDialogManger.showPayLoading(context, context.getString(R.string.card_refund_failed), msg, context.getString(R.string.confirm), false, null)
            }
        }
        // Any type other than 1–3 fails at once with an unknown payment type.
        when (paymentPlatformType) {
            1 -> {
                // PAX voids go through paxPayment with the original auth code, which defaults to
                // an empty string.
                paxPayment.toVoid(context, origTransId, origAuthCode, back)
            }

            2 -> {
                if (cardPayment !is PayCloverUtils) {
                    back.invoke(false, "ERROR", "The current device is not connected to clover", null)
                    return
                }
                cardPayment?.toVoid(context, origTransId, origAuthCode, back)
            }

            3 -> {
                if (cardPayment !is CodePayUtils) {
                    back.invoke(false, "ERROR", "The current device is not connected to CodePay", null)
                    return
                }
                cardPayment?.toVoid(context, origTransId, origAuthCode, back)
            }

            else -> {
                back.invoke(false, "ERROR", "Unknown payment type.", null)
            }
        }
    }

    /**
     * 退款
     */
    fun toRefund(paymentRecordId: String?, origTransId: String?, context: Context, amount: Long, tipAmount: Long, showLoading: Boolean = true, callBack: (Boolean, String, CardResultBean?) -> Unit) {
        if (TEST) {
            callBack.invoke(true, "0", CardResultBean.testData(amount, 0))
            return
        }
        // Test mode refunds the amount with a zero tip. With no active device, only a toast is
        // shown.
        if (cardPayment == null) {
            postToastEvent(R.string.please_add_payment_device_first)
            return
        }
        val loading = if (showLoading) {
            // Only PAX gets a cancel button label. The dialog's cancel action calls cancelPay on
            // the active device for every type.
            ZBSDialogManger.showPayLoading(context, context.getString(R.string.request_process_prompt), "", if (cardPayment is PayPAXUtils) context.getString(R.string.cancel) else "", true, {
                cancelPay(context)
            })
        } else {
            null
        }
        // Refunds always go to the active device. The caller receives "code: msg", and a failure
        // dialog appears only when showLoading is set.
        cardPayment?.toRefund(paymentRecordId, origTransId, amount, tipAmount) { paySuccess: Boolean, code: String?, msg: String?, cardResult: CardResultBean? ->
            callBack.invoke(paySuccess, "$code: $msg", cardResult)
            loading?.dismiss()
            if (!paySuccess && showLoading) {
                ZBSDialogManger.showPayLoading(context, context.getString(R.string.card_refund_failed), "$code: $msg", context.getString(R.string.confirm), false, null)
            }
        }
    }

    //结算
    fun toBatch(senderMsn: String?, callBack: (paySuccess: Boolean, code: String, msg: String, cardResult: CardResultBean?) -> Unit) {
        // Settles only the current platform. PAX settlement uses the stored device's address and
        // serial number, not cardPayment.
        if (platformType == PlatformType.PAX.value) {
            // If no device is stored, paxDevice is null and null address and serial values are
            // passed on.
            val paxDevice = PaymentDevice.getPaymentDevice(MyApplication.context)
            paxPayment.toIndependentBatch(paxDevice?.ipAddress, paxDevice?.cardDeviceSN) { paySuccess, code, msg, cardResult ->
                callBack.invoke(paySuccess, code.orEmpty(), msg.orEmpty(), cardResult)
            }
        } else if (platformType == PlatformType.CLOVER.value) {
            cardPayment?.toBatch { paySuccess, code, msg, cardResult ->
                callBack.invoke(paySuccess, code.orEmpty(), msg.orEmpty(), cardResult)
            }
        } else if (platformType == PlatformType.CODE_PAY.value) {
            cardPayment?.toBatch { paySuccess, code, msg, cardResult ->
                callBack.invoke(paySuccess, code.orEmpty(), msg.orEmpty(), cardResult)
            }
        } else {
            callBack.invoke(false, "-1", "Unknown payment type.", null)
        }
    }

    //多台设备独立结算，没有合并功能
    fun toBatchAll(context: Context, paxDeviceList: MutableList<PaymentDevice>, callBack: (MutableList<MultiBatchResultBean>) -> Unit) {
        if (TEST) {
            callBack.invoke(mutableListOf())
            return
        }
        // Expected result count. It starts at one per PAX device and gains one more if a Clover or
        // CodePay device is active.
        var needBatchNum = AtomicInteger(paxDeviceList.size)
        val result = Collections.synchronizedList(mutableListOf<MultiBatchResultBean>())
        // The active Clover or CodePay batch runs at the same time as the PAX chain, and both add
        // to the same result list.
        if (cardPayment is PayCloverUtils || cardPayment is CodePayUtils) {
            needBatchNum.incrementAndGet()
            cardPayment?.toBatch { paySuccess, code, msg, cardResult ->
                synchronized(lock) {
                    result.add(MultiBatchResultBean(paySuccess, "$code: $msg", cardResult))
                    // Example: two PAX devices and Clover give a target of 3. A Clover result
                    // alone makes 1 of 3, and the PAX pair adds 2 to reach 3, which fires the
                    // callback, whichever side finishes first.
                    if (result.size >= needBatchNum.get()) {
                        callBack.invoke(result)
                    }
                }
            }
        }
        // The PAX chain adds all of its results in one step. With an empty list it adds none, so a
        // lone active device completes the count by itself.
        toMultiBatch(context, paxDeviceList) { paxBackList ->
            synchronized(lock) {
                result.addAll(paxBackList)
                if (result.size >= needBatchNum.get()) {
                    callBack.invoke(result)
                }
            }
        }
    }

    //独立结算多台pax设备
    private fun toMultiBatch(context: Context, paxDeviceList: MutableList<PaymentDevice>, function: (MutableList<MultiBatchResultBean>) -> Unit) {
        val multiDeviceList = if (TEST) {
            mutableListOf<PaymentDevice>().apply {
                add(PaymentDevice("", "192.168.0.1", "SN1001"))
                add(PaymentDevice("", "192.168.0.2", "SN1002"))
            }
        } else {
            paxDeviceList
        }
        // An empty device list reports an empty result at once instead of starting the chain.
        if (multiDeviceList.isEmpty()) {
            function.invoke(mutableListOf())
            return
        }
        val multiResultList = mutableListOf<MultiBatchResultBean>()
        // multiResultList is filled by the chain and handed over only after the last device has
        // answered.
        toIndependentBatch(context, multiDeviceList, multiResultList) {
            LocalLog.d(TAG, "all batch result: ${GsonUtil.jsonToString(multiResultList)}")
            function.invoke(multiResultList)
        }
    }

    //递归结算多台pax设备
    internal fun toIndependentBatch(context: Context, paxDeviceList: MutableList<PaymentDevice>, multiResultList: MutableList<MultiBatchResultBean>, function: () -> Unit) {
        // Ends the recursion once every device has been taken from the list.
        if (paxDeviceList.isEmpty()) {
            function.invoke()
            return
        }
        // Removes from the caller's list, so the list passed to toBatchAll ends empty once the
        // chain completes.
        val paxDevice = paxDeviceList.removeAt(0)
        LocalLog.d(TAG, "start batch: ${GsonUtil.jsonToString(paxDevice)}")
        if (TEST) {
            multiResultList.add(MultiBatchResultBean(true, "", CardResultBean.testData(0, 0)))
            toIndependentBatch(context, paxDeviceList, multiResultList, function)
            return
        }
        // Batches run one after another: the next device starts only inside the previous device's
        // callback, and its code is dropped.
        paxPayment.toIndependentBatch(paxDevice.ipAddress, paxDevice.cardDeviceSN) { paySuccess, _, msg, cardResult ->
            LocalLog.d(TAG, "${paxDevice.ipAddress} batch result: $paySuccess, $msg, ${GsonUtil.jsonToString(cardResult)}")
            multiResultList.add(MultiBatchResultBean(paySuccess, msg, cardResult))
            toIndependentBatch(context, paxDeviceList, multiResultList, function)
        }
    }

    //獲取 pax機器信息
    fun getPaxDeviceInfo(context: Context, paxIp: String?, showLoading: Boolean = false, callBack: (Boolean, String, CardResultBean?) -> Unit) {
        val loading = if (showLoading) {
            // Cancelling here stops the paxPayment job directly, not the active device.
            ZBSDialogManger.showPayLoading(context, context.getString(R.string.request_process_prompt), "", context.getString(R.string.cancel), true, {
                paxPayment.cancelProcess()
            })
        } else {
            null
        }
        paxPayment.getDeviceInfo(context, paxIp) { paySuccess, code, cardResult ->
            callBack.invoke(paySuccess == true, code.orEmpty(), cardResult)
            loading?.dismiss()
            if (paySuccess != true && showLoading) {
                ZBSDialogManger.showPayLoading(context, "", context.getString(R.string.pax_add_device_failed), context.getString(R.string.confirm), false, null)
            }
        }
    }

    /**
     * 支付设备连接测试
     */
    fun checkPayDeviceState(context: Context, paymentDevice: PaymentDevice, callBack: (Boolean) -> Unit) {
        // Types 1 to 3 use the stored type directly. Type 1 always checks through paxPayment, and
        // types 2 and 3 check the active device, which may be null and then never calls back.
        when (paymentDevice.paymentPlatformType) {
            1 -> paxPayment.checkIsConnect(context, callBack)
            2 -> cardPayment?.checkIsConnect(context, callBack)
            3 -> cardPayment?.checkIsConnect(context, callBack)
            else -> {
                // For any other type, the device name decides: a PAX S300 is checked through
                // paxPayment, and everything else through the active device.
                if (paymentDevice.deviceName == PaymentDeviceEnum.PAX_S300.deviceName) {
                    paxPayment.checkIsConnect(context, callBack)
                } else {
                    cardPayment?.checkIsConnect(context, callBack)
                }
            }
        }
    }

    //能区分支付设备和平台
    fun getPaymentDevice(context: Context): Int {
        // Returns -1 when no device is stored, 1 to 4 for known names, and 0 for any other name.
        val paymentDevice = PaymentDevice.getPaymentDevice(context) ?: return -1
        if (TextUtils.equals(paymentDevice.deviceName, PaymentDeviceEnum.PAX_S300.deviceName)) {
            return 1
        }
        if (TextUtils.equals(paymentDevice.deviceName, PaymentDeviceEnum.Clover.deviceName)) {
            return 2
        }
        // Matches by prefix, so every device name starting with "CodePay" resolves to 3.
        if (paymentDevice.deviceName.startsWith("CodePay")) {
            return 3
        }
        if (TextUtils.equals(paymentDevice.deviceName, PaymentDeviceEnum.IDTech.deviceName)) {
            return 4
        }
        return 0
    }
    fun toConfirmPayDeviceConnectStatus(callBack: (Boolean, String, Any?) -> Unit) {
        if (platformType == PlatformType.PAX.value) {
            // Only PAX asks the terminal for its device info. A null success flag counts as not
            // connected.
            paxPayment.getDeviceInfo() { paySuccess, code, cardResult -> callBack.invoke(paySuccess == true, code.orEmpty(), cardResult) }
        } else if (platformType == PlatformType.CLOVER.value) {
            // Clover is reported as connected without asking the device.
            callBack.invoke(true, "已连接", null)
        } else if (platformType == PlatformType.CODE_PAY.value) {
            // CodePay asks its SDK for the live connection state. Any other platformType reports
            // that no payment device is configured.
            if (CodePayUnionSdk.isConnect()) {
                callBack.invoke(true, "已连接", null)
            } else {
                callBack.invoke(false, "连接失败", null)
            }
        } else {
            callBack.invoke(false, "未配置支付设备", null)
        }
    }
}
