/*
 * Connects the app's card operations (pay, tip adjustment, void, refund, batch close and query) to
 * a CodePay terminal in one of two modes, chosen in init. With no IP, each request goes as an
 * Intent to the CodePay Register app and the answer returns through an activity result. With an
 * IP, requests go through the ECRHubClient network client over WLAN. register must run on a
 * ComponentActivity before any local-mode launch, because both launchers stay null until then and
 * every launch call on them is skipped. Every operation first sets operationType, and every
 * response from either path goes through onPayResult, which builds a CardResultBean on the main
 * thread, logs it and calls the caller's callback. startPairService handles pairing with a
 * handheld terminal, stores the paired device and uploads its merchant and terminal details.
 */
package com.telletro.frontpad.util.payment1.codepay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.codepay.register.sdk.client.ECRHubClient
import com.codepay.register.sdk.client.ECRHubConfig
import com.codepay.register.sdk.client.payment.PaymentRequestParams
import com.codepay.register.sdk.client.payment.PaymentResponseParams
import com.codepay.register.sdk.device.ECRHubDevice
import com.codepay.register.sdk.device.ECRHubWebSocketDiscoveryService
import com.codepay.register.sdk.listener.ECRHubConnectListener
import com.codepay.register.sdk.listener.ECRHubPairListener
import com.codepay.register.sdk.listener.ECRHubResponseCallBack
import com.codepay.register.sdk.util.Constants
import com.codepay.register.sdk.util.ECRHubMessageData
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.R
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.ui.dialog.pop.CommonPromptPop2
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.ResourcesUtils
import com.telletro.frontpad.util.ToastUtil
import com.telletro.frontpad.util.log.BatchOperationRecord
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.UploadLogEntity
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import com.telletro.frontpad.util.payment1.PlatformType
import com.telletro.frontpad.util.strategy.CoroutineUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * All state lives in fields of this single object, so only one pending local callback and one
 * operationType exist at a time. Starting a new operation before the last result arrives replaces
 * both.
 */
object CodePayUnionSdk {
    private const val TAG = "CodePayUnionSdk"
    /**
     * The local mode is chosen when init gets a null ip, and the net mode when an ip is given.
     */
    private const val SDK_TYPE_LOCAL = 1
    private const val SDK_TYPE_NET = 2

    /**
     * Starts as local, so isConnect returns true and operations go through launchIntent until init
     * is called with an ip.
     */
    private var sdkType = SDK_TYPE_LOCAL
    /**
     * Registered in register under "CODE_PAY". Its results go to onActivityResult.
     */
    private var getContent: ActivityResultLauncher<Intent>? = null

    /**
     * Registered in register under "CODE_PAY_INIT". An OK result with data stores this device as
     * the CodePay payment device.
     */
    private var getInitContent: ActivityResultLauncher<Intent>? = null

    /**
     * Used only in local mode: it is set just before launchIntent and read in onActivityResult.
     * Net mode passes the caller's callback straight to onPayResult instead.
     */
    private var callBack: ((success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit)? = null

    /**
     * Treated as one-shot: it is cleared after the first connect, disconnect or error event, or
     * after a successful init result in register.
     */
    private var initCallBack : ((CardReaderStatus?,String?) -> Unit)? = null

    /**
     * Receives the new device after a confirmed pair, and null after an accepted unpair request.
     */
    var DevicePairCallBack : ((PaymentDevice?) -> Unit)? = null

    /**
     * A single slot filled by checkConnectBeforeOperation only when a reconnect is started. The
     * connect listener calls it with true or false and then clears it.
     */
    private var reconnectCallBack : ((Boolean) -> Unit)? = null

    /**
     * Chooses the type of the CardResultBean in onPayResult. It also decides whether a batch-close
     * "transaction does not exist" response counts as success.
     */
    private var operationType= CardOperationTypeEnum.PAYMENT

    /**
     * Created inside a coroutine in startPairService, so it stays null until that coroutine runs.
     * While it is null, disconnect and unRegister do nothing.
     */
    var mPairServer: ECRHubWebSocketDiscoveryService? = null
    /**
     * Picks the mode from ip. In local mode it only asks the Register app to initialise when no
     * payment device is saved. In net mode it installs the connect listener first and then
     * connects, so that listener also reports the result of every later reconnect.
     */
    fun init(context: Context, ip: String?,callBack: ((CardReaderStatus?,String?) -> Unit)?){
        initCallBack = callBack
        if (ip == null) {
            // T2/T2S版本（本地库）
            sdkType = SDK_TYPE_LOCAL
            // When a device is already saved, no init intent is sent, so the device record is
            // written only on first setup.
            if (PaymentDevice.getPaymentDevice(context) == null){
                // This depends on getInitContent already being set by register; before that the
                // launch is skipped.
                getInvokeCodePaySn()
            }
        } else {
            // 手持脏机，pad版本（网络库）
            sdkType = SDK_TYPE_NET
            val config = ECRHubConfig()
            ECRHubClient.getInstance().init(
                config,
                object : ECRHubConnectListener {
                    // Fires both one-shot callbacks and then clears them, so a later connection
                    // event cannot re-run an old init or reconnect callback.
                    override fun onConnect() {
                        Log.d(TAG, "onConnect: ")
                        initCallBack?.invoke(null,"CodePayUnionSdk onConnect")
                        initCallBack = null
                        reconnectCallBack?.invoke(true)
                        reconnectCallBack = null
                    }

                    // A disconnect reports false to a waiting reconnect, so the pending operation
                    // fails with code "109" through connectFail.
                    override fun onDisconnect() {
                        Log.d(TAG, "onDisconnect: ")
                        initCallBack?.invoke(null,"CodePayUnionSdk onDisconnect")
                        initCallBack = null
                        reconnectCallBack?.invoke(false)
                        reconnectCallBack = null
                    }

                    // Handled like a disconnect, with the error code and message logged.
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        Log.e(TAG, "onError: errorCode=$errorCode, errorMsg=$errorMsg")
                        initCallBack?.invoke(null,"CodePayUnionSdk onError")
                        initCallBack = null
                        reconnectCallBack?.invoke(false)
                        reconnectCallBack = null
                    }
                },
                context,
                Constants.ECRHubType.WLAN
            )
            // Called after init so the listener is already in place for the first connection
            // event.
            ECRHubClient.getInstance().connect(ip)
        }
    }

    /**
     * Sends the "ecrhub.init" topic to the Register app. The answer arrives in the CODE_PAY_INIT
     * handler set up in register.
     */
    private fun getInvokeCodePaySn(){
        val intentInit = Intent()
        intentInit.action = "com.codepay.transaction.call"
        intentInit.putExtra("version", "2.0")
        intentInit.putExtra("topic", "ecrhub.init")
        intentInit.putExtra("app_id", "YOUR_APP_ID")
        getInitContent?.launch(intentInit)
    }

    fun setDeviceChangeCallBack(callBack: ((PaymentDevice?) -> Unit)?){
        DevicePairCallBack = callBack
    }

    /**
     * In local mode each request is a separate Intent launch, so there is no link to check. Net
     * mode asks the client.
     */
    fun isConnect():Boolean{
        return if ( sdkType == SDK_TYPE_LOCAL){
            true
        } else {
            ECRHubClient.getInstance().isConnected
        }
    }

    /**
     * Acts only in net mode. It unpairs the first paired device and disconnects the client only
     * after that unpair succeeds. It returns early when there is no pair server or paired list.
     */
    fun disconnect(){
        if (sdkType == SDK_TYPE_NET){
            val pairedDeviceList = mPairServer?.pairedDeviceList ?: return
            if (pairedDeviceList.isNotEmpty() && mPairServer!= null) {
                mPairServer?.unPair(
                    mPairServer!!.pairedDeviceList.get(0),
                    object : ECRHubResponseCallBack<PaymentResponseParams> {
                        override fun onError(errorCode: String?, errorMsg: String?) {

                        }

                        override fun onSuccess(data: PaymentResponseParams?) {
                            ECRHubClient.getInstance().disConnect()
                        }
                    })
            }
        }
    }

    fun unRegister(){
        mPairServer?.stop()
    }

    // 注册调用CodePay Register应用所需的结果回调
    fun register(context: Context){
        // The casts mean context must be a ComponentActivity. Registering with a LifecycleOwner
        // ties both launchers to that activity's lifecycle, so this must be called before the
        // activity is started.
        getContent = (context as ComponentActivity).activityResultRegistry.register("CODE_PAY", context as LifecycleOwner, ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result.resultCode,result.data)
        }

        getInitContent = context.activityResultRegistry.register("CODE_PAY_INIT", context, ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d(TAG, "register: result=$result")
            // A non-OK result or missing data leaves initCallBack pending and saves nothing.
            if (result.resultCode == Activity.RESULT_OK &&result.data!= null){
                CoroutineUtils.runOnMainThread{
                    // The app runs on the terminal itself here, so the stored serial is this
                    // device's SN.
                    val paymentDevice = PaymentDevice("")
                    paymentDevice.cardDeviceSN = DeviceUtils.getSN()
                    paymentDevice.deviceName = PaymentDeviceEnum.CodePay.deviceName
                    updatePaymentDevice(paymentDevice)
                    // biz_data is parsed only to upload the merchant number and terminal SN.
                    if (result.data!!.getStringExtra("biz_data") != null){
                        val bizData = GsonUtil.fromJson<PaymentResponseParams.BizData>(
                            result.data!!.getStringExtra("biz_data"),
                            PaymentResponseParams.BizData::class.java)
                        uploadCodePayInfo(bizData.merchant_no,bizData.terminal_sn)
                    }
                    // Uses the same message as the net-mode onConnect, so callers see both modes
                    // alike.
                    initCallBack?.invoke(null,"CodePayUnionSdk onConnect")
                    initCallBack = null
                }
            }
        }
    }

    /**
     * Builds the advertised name from the device name and the last four SN characters; for
     * example, name "Pad" and SN "ABC12345" give "Pad(2345)". Each call starts a new discovery
     * service on a fresh MainScope coroutine on the Default dispatcher.
     */
    fun startPairService(context: Context) {
        val name = DeviceUtils.getDeviceName()
        val sn = DeviceUtils.getSN().takeLast(4)
        val equipmentInfo = "$name($sn)"
        MainScope().launch(Dispatchers.Default) {
            // 启动pair连接配对服务
            // 参数： 设备信息，支付设备配对连接监听器
            mPairServer = ECRHubWebSocketDiscoveryService(context)
            mPairServer?.start(equipmentInfo, object : ECRHubPairListener {
                // A pair request from a handheld is shown as a confirm or reject dialog on the
                // main thread.
                override fun onDevicePair(data: ECRHubMessageData?, ip: String?) {
                    // 收到其他设备的配对请求，用户点击确认
                    Log.d(TAG, "onDevicePair: data=$data, ip=$ip")
                    CoroutineUtils.runOnMainThread {
                        val device_name = data?.device_data?.getDevice_name()
                        val pair_equest = ResourcesUtils.getString(
                            R.string.codepay_device_pair
                        )
                        // device_name is substituted into the request text; if it is null, the
                        // text shows "null".
                        val msg = ResourcesUtils.getString(
                            R.string.codepau_pair_request
                        ).format(device_name)
                        val reject = ResourcesUtils.getString(
                            R.string.codepay_pair_reject)
                        val allowed = ResourcesUtils.getString(
                            R.string.codepay_pair_allow)
                        val pop = CommonPromptPop2(
                            context,
                            pair_equest,
                            msg,
                            reject,
                            allowed,true
                        )
                        // Confirming calls confirmPair. Only a true result stores the device,
                        // uploads merchant info and notifies DevicePairCallBack; any other result
                        // shows a failure toast.
                        pop.callBack = {
                            // 调用确认配对api，返回false表示配对失败
                            if (mPairServer?.confirmPair(data) == true) {
                                // 配对成功，执行后续业务，记录配对设备信息
                                ToastUtil.showToast(ResourcesUtils.getString(R.string.device_pair))
                                // For a handheld, the reported device name is stored as
                                // cardDeviceSN and is used again to match unpair requests in
                                // onDeviceUnpair.
                                val paymentDevice = PaymentDevice("")
                                paymentDevice.cardDeviceSN = data?.device_data?.getDevice_name()
                                paymentDevice.ipAddress = ip
                                paymentDevice.deviceName = PaymentDeviceEnum.CodePayHand.deviceName
                                updatePaymentDevice(paymentDevice)
                                uploadCodePayInfo(data?.biz_data?.merchant_no,data?.device_data?.getDevice_name())
                                DevicePairCallBack?.invoke(paymentDevice)
                            } else {
                                ToastUtil.showToast(ResourcesUtils.getString(R.string.device_pair_fail))
                            }
                            pop.dismiss()
                        }

                        // Rejecting cancels this pair request and saves nothing.
                        pop.cancelBack = {
                            mPairServer?.cancelPair(data)
                            pop.dismiss()
                        }
                        pop.show()
                    }
                }

                // When a device is stored, only an unpair from the device whose name matches its
                // cardDeviceSN clears it. When none is stored, the request always clears and
                // notifies.
                override fun onDeviceUnpair(data: ECRHubMessageData?) {
                    Log.d(TAG, "onDeviceUnpair: ")
                    // 收到断开配对连接请求
                    if (PaymentDevice.getPaymentDevice(context) != null){
                        if (data?.device_data?.getDevice_name() != PaymentDevice.getPaymentDevice(context)?.cardDeviceSN){
                            return
                        }
                    }
                    CoroutineUtils.runOnMainThread {
                        ToastUtil.showToast(ResourcesUtils.getString(R.string.device_unpair))
                        updatePaymentDevice(null)
                        DevicePairCallBack?.invoke(null)
                    }
                }

                // Every server found overwrites the stored device through updateCodePayDevice.
                // This call is not moved onto the main thread.
                override fun onServerFind(device: ECRHubDevice?) {
                    Log.d(TAG, "onServerFind: ")
                    updateCodePayDevice(device)
                }
            })
        }
    }
    /**
     * When not connected, it stores the callback and calls connect with no ip; the connect
     * listener later answers true or false. When already connected, it answers true at once.
     * Because there is one slot, a second call before the listener fires replaces the first
     * callback.
     */
    private fun checkConnectBeforeOperation(connectCallback: ((Boolean) -> Unit)?){
        if (!isConnect()){
            reconnectCallBack = connectCallback
            ECRHubClient.getInstance().connect()
        } else {
            connectCallback?.invoke(true)
        }
    }

    /**
     * A sale uses trans_type "1" on the "ecrhub.pay.order" topic with the swipe-card scenario. In
     * local mode, payInfoLogDataExt goes to launchIntent, which logs the request. In net mode, the
     * request is logged before sale, and both onError and onSuccess go to onPayResult; an error
     * passes null, which becomes code "004".
     */
    fun toPay(params: PaymentRequestParams, payInfoLogDataExt: PayInfoLogDataExt? = null,callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        operationType = CardOperationTypeEnum.PAYMENT
        genParams(params)
        params.trans_type = "1"
        params.topic = "ecrhub.pay.order"
        params.pay_scenario = "SWIPE_CARD"

        if (sdkType == SDK_TYPE_LOCAL) {
            this.callBack = callBack
            launchIntent(params,payInfoLogDataExt)
        } else {
            checkConnectBeforeOperation{ ready ->
                if (!ready){
                    payInfoLogDataExt?.requestContent = GsonUtil.jsonToString(params)
                    payInfoLogDataExt?.note = "发起code pay P5L 请求,连接失败"
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                    connectFail(callBack)
                } else{
                    payInfoLogDataExt?.requestContent = GsonUtil.jsonToString(params)
                    payInfoLogDataExt?.note = "发起code pay P5L 请求"
                    payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                    ECRHubClient.getInstance().payment?.sale(params, object : ECRHubResponseCallBack<PaymentResponseParams> {
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            onPayResult(callBack,null)
                        }
                        override fun onSuccess(data: PaymentResponseParams?) {
                            onPayResult(callBack,data)
                        }
                    })
                }
            }

        }
    }

    /**
     * Uses the tip-adjustment topic and leaves trans_type as the caller set it. In local mode,
     * launchIntent copies tip_adjustment_amount and orig_merchant_order_no only when they are
     * non-null.
     */
    fun toAdjust(params: PaymentRequestParams,
                 callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        operationType = CardOperationTypeEnum.ADJUST_TIP
        genParams(params)
        params.topic = "ecrhub.pay.tip.adjustment"

        if (sdkType == SDK_TYPE_LOCAL) {
            this.callBack = callBack
            launchIntent(params)
        } else {
            checkConnectBeforeOperation{ ready ->
                if (!ready){
                    connectFail(callBack)
                } else{
                    ECRHubClient.getInstance().payment?.tipAdjustment(params, object : ECRHubResponseCallBack<PaymentResponseParams?> {
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            onPayResult(callBack,null)
                        }
                        override fun onSuccess(data: PaymentResponseParams?) {
                            onPayResult(callBack,data)
                        }
                    })
                }
            }

        }
    }

    /**
     * Shares the pay-order topic with sale and refund and differs only by trans_type: "1" for
     * sale, "2" for void and "3" for refund.
     */
    fun toVoid(params: PaymentRequestParams,
               callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        operationType = CardOperationTypeEnum.VOID
        genParams(params)
        params.topic = "ecrhub.pay.order"
        params.trans_type = "2"

        if (sdkType == SDK_TYPE_LOCAL) {
            this.callBack = callBack
            launchIntent(params)
        } else {
            checkConnectBeforeOperation{ ready ->
                if (!ready){
                    connectFail(callBack)
                } else{
                    ECRHubClient.getInstance().payment?.cancel(params, object : ECRHubResponseCallBack<PaymentResponseParams?> {
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            onPayResult(callBack,null)
                        }
                        override fun onSuccess(data: PaymentResponseParams?) {
                            onPayResult(callBack,data)
                        }
                    })
                }
            }

        }
    }

    /**
     * A refund is trans_type "3" on the pay-order topic and, like sale, forces the swipe-card
     * scenario.
     */
    fun toRefund(params: PaymentRequestParams,
                 callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        operationType = CardOperationTypeEnum.REFUND
        genParams(params)
        params.topic = "ecrhub.pay.order"
        params.trans_type = "3"
        params.pay_scenario = "SWIPE_CARD"

        if (sdkType == SDK_TYPE_LOCAL) {
            this.callBack = callBack
            launchIntent(params)
        } else {
            checkConnectBeforeOperation{ ready ->
                if (!ready){
                    connectFail(callBack)
                } else {
                    ECRHubClient.getInstance().payment?.refund(params, object : ECRHubResponseCallBack<PaymentResponseParams?> {
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            onPayResult(callBack,null)
                        }
                        override fun onSuccess(data: PaymentResponseParams?) {
                            onPayResult(callBack,data)
                        }
                    })
                }
            }

        }
    }

    /**
     * Set when toBatch starts and read by reportLog to get the duration; for example, a start at
     * 1000 ms and a report at 4500 ms give 3500 ms.
     */
    private var batchStartTime = 0L
    /**
     * Builds its own request, holding only app_id and the batch-close topic.
     */
    fun toBatch(callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        operationType = CardOperationTypeEnum.BATCH
        val params = PaymentRequestParams()
        genParams(params)
        params.topic = InvokeConstant.ECR_HUB_TOPIC_BATCH_CLOSE
        batchStartTime = System.currentTimeMillis()

        if (sdkType == SDK_TYPE_LOCAL) {
            this.callBack = callBack
            launchIntent(params)
        } else {
            checkConnectBeforeOperation{ ready ->
                if (!ready){
                    connectFail(callBack)
                } else {
                    ECRHubClient.getInstance().payment?.batchClose(params, object : ECRHubResponseCallBack<PaymentResponseParams?> {
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            onPayResult(callBack,null)
                        }
                        override fun onSuccess(data: PaymentResponseParams?) {
                            onPayResult(callBack,data)
                        }
                    })
                }
            }

        }
    }

    /**
     * Looks up an earlier transaction by its merchant order number through the query topic.
     */
    fun query(merchantOrderNo:String,callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        operationType = CardOperationTypeEnum.QUERY
        val params = PaymentRequestParams()
        genParams(params)
        params.topic = "ecrhub.pay.query"
        params.merchant_order_no = merchantOrderNo

        if (sdkType == SDK_TYPE_LOCAL) {
            this.callBack = callBack
            launchIntent(params)
        } else {
            checkConnectBeforeOperation{ ready ->
                if (!ready){
                    connectFail(callBack)
                } else {
                    ECRHubClient.getInstance().payment?.query(params, object : ECRHubResponseCallBack<PaymentResponseParams?> {
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            onPayResult(callBack,null)
                        }
                        override fun onSuccess(data: PaymentResponseParams?) {
                            onPayResult(callBack,data)
                        }
                    })
                }
            }

        }
    }
    /**
     * Uses code "109", the same code that onPayResult maps to the connection-failed message, so a
     * failure before sending and a device-reported "109" look the same to callers.
     */
    private fun connectFail(callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit) {
        callBack.invoke(false,"109", ResourcesUtils.getString(R.string.connection_failed), null)
    }

    /**
     * Every request carries this app_id, and launchIntent copies it into the intent extras.
     */
    private fun genParams(params: PaymentRequestParams) {
        params.app_id = "YOUR_APP_ID"
    }
    private var payInfoLogDataExt:PayInfoLogDataExt?=null
    /**
     * Logs the raw response, then builds the result on the main thread. Both "000" and "0" count
     * as success. A card number is cut to its first six and last four digits; for example,
     * "1234567890123456" gives cardFirstNum "123456" and cardLastNum "3456".
     */
    private fun onPayResult(callBack: (success: Boolean, responseCode: String?, responseMsg: String?, cardResultBean:CardResultBean?) -> Unit,data: PaymentResponseParams?){
        payInfoLogDataExt?.requestContent = ""
        payInfoLogDataExt?.responseContent = GsonUtil.jsonToString(data)
        if (sdkType == SDK_TYPE_LOCAL) {
            payInfoLogDataExt?.note = "收到 code pay T2 返回数据"
        } else {
            payInfoLogDataExt?.note = "收到 code pay P5L 返回数据"
        }
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
        CoroutineUtils.runOnMainThread {
            val cardResult = CardResultBean(operationType,3)
            if (data != null) {
                cardResult.originReceiveData = GsonUtil.jsonToString(data)
                if (data.response_code == "000" || data.response_code ==  "0") {
                    cardResult.transId = data.biz_data.merchant_order_no
                    cardResult.cardType = data.biz_data.pay_method_id
                    cardResult.cardMethod = data.biz_data.pay_scenario
                    // A missing tip becomes "0" and a missing auth code becomes "", so callers
                    // never receive null for these two fields.
                    cardResult.tipAmount = data.biz_data.tip_amount ?: "0"
                    cardResult.baseAmount = data.biz_data.order_amount
                    if (data.biz_data.card_no != null) {
                        cardResult.cardLastNum =
                            data.biz_data.card_no.substring(data.biz_data.card_no.length - 4)
                        cardResult.cardFirstNum = data.biz_data.card_no.substring(0, 6)
                    }
                    cardResult.authCode = data.biz_data.auth_code ?: ""
                    cardResult.paymentDeviceIp = data.device_data.getIp_address()
                    cardResult.mId = data.biz_data.merchant_no
                    cardResult.aId = data.biz_data.ref_no
                    // In local mode the terminal is this device, so its own SN is used. In net
                    // mode the terminal's reported SN is used.
                    if (sdkType == SDK_TYPE_LOCAL){
                        cardResult.cardDeviceSN = DeviceUtils.getSN()
                    } else{
                        cardResult.cardDeviceSN = data.biz_data.terminal_sn
                    }
                    // After every success, merchant and terminal details are sent, but
                    // uploadCodePayInfo skips the upload when they are already on record.
                    uploadCodePayInfo(data.biz_data.merchant_no,data.biz_data.terminal_sn)
                    reportLog(data,cardResult,true)
                    callBack(true,"000","success",cardResult)
                } else {
                    reportLog(data,cardResult,false)
                    // A batch close that reports no transaction counts as success, so closing an
                    // empty batch does not fail.
                    if (operationType == CardOperationTypeEnum.BATCH
                        && data.response_code == InvokeConstant.TRANSACTION_DOES_NOT_EXIST) { //没有批结算记录仍视为成功
                        callBack(true,"000","success",cardResult)
                    } else{
                        // Only "109" maps to the connection-failed text. Every other code gets the
                        // generic transaction-failed text, and the raw code is still returned.
                        val msg = if (data.response_code == "109"){
                            ResourcesUtils.getString(R.string.connection_failed)
                        } else {
                            ResourcesUtils.getString(R.string.transaction_failed)
                        }
                        payInfoLogDataExt?.resultMsg = "${data.response_code},$msg"
                        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                        callBack(false,data.response_code,msg,cardResult)
                    }
                }

            } else {
                // A null response comes from a net-mode onError or a failed or empty activity
                // result, and it always maps to code "004".
                reportLog(data,cardResult,false)
                payInfoLogDataExt?.resultMsg = "004,${ResourcesUtils.getString(R.string.transaction_failed)}"
                payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
                callBack(false,"004",ResourcesUtils.getString(R.string.transaction_failed),cardResult)
            }
        }
    }
    /**
     * Copies only the eight listed fields, and only when they are non-null, into the biz_data
     * JSON. Absent fields are left out instead of being sent as null, and no other request fields
     * reach the Register app.
     */
    private fun launchIntent(params: PaymentRequestParams,payInfoLogDataExt: PayInfoLogDataExt?=null) {
        val intent = Intent()
        intent.action = "com.codepay.transaction.call"
        intent.putExtra("version", "2.0")
        intent.putExtra("topic",params.topic)
        intent.putExtra("app_id",params.app_id)

        val jsonobject = JSONObject()

        if (params.merchant_order_no!=null){

            jsonobject.put("merchant_order_no", params.merchant_order_no)
        }
        if (params.pay_scenario!=null){
            jsonobject.put("pay_scenario", params.pay_scenario)
        }
        if (params.pay_method_id!=null){
            jsonobject.put("pay_method_id", params.pay_method_id)
        }

        if (params.order_amount!=null){
            jsonobject.put("order_amount", params.order_amount)
        }
        if (params.trans_type!=null){
            jsonobject.put("trans_type", params.trans_type)
        }
        if (params.tip_amount!=null){
            jsonobject.put("tip_amount", params.tip_amount)
        }
        if (params.tip_adjustment_amount!=null){
            jsonobject.put("tip_adjustment_amount", params.tip_adjustment_amount)
        }
        if (params.orig_merchant_order_no!=null){
            jsonobject.put("orig_merchant_order_no", params.orig_merchant_order_no)
        }
        intent.putExtra("biz_data", jsonobject.toString())
        payInfoLogDataExt?.requestContent = GsonUtil.jsonToString(params)
        payInfoLogDataExt?.note = "发起code pay T2请求"
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
        // If the Register app is not installed, a toast is shown and the stack trace is logged,
        // without calling the pending callback.
        try {
            getContent?.launch(intent)
        } catch (e: ActivityNotFoundException) {

            ToastUtil.showToast("未检测到CodePay Register应用")
            e.printStackTrace()
        }
    }
    
    /**
     * With no pending callback the result is dropped. Any result other than OK with data is passed
     * to onPayResult as null, which gives code "004".
     */
    private fun onActivityResult(resultCode: Int, data: Intent?) {
        if (callBack == null) return
        if (resultCode == Activity.RESULT_OK && data != null) {
            val responseParams = genResponseParams(data)
            onPayResult(callBack!!, responseParams)
        } else {
            onPayResult(callBack!!, null)
        }
    }

    /**
     * Copies the string extras returned by the Register app into a PaymentResponseParams. biz_data
     * and device_data arrive as JSON strings and are parsed with Gson.
     */
    private fun genResponseParams(data: Intent): PaymentResponseParams {
        val responseParams = PaymentResponseParams()
        responseParams.response_code = data.getStringExtra("response_code")
        responseParams.setApp_id(data.getStringExtra("app_id"))
        responseParams.setTopic(data.getStringExtra("topic"))
        responseParams.biz_data = GsonUtil.fromJson(data.getStringExtra("biz_data"),PaymentResponseParams.BizData::class.java)
        responseParams.device_data = GsonUtil.fromJson(data.getStringExtra("device_data"),PaymentResponseParams.DeviceData::class.java)
        responseParams.setRequest_id(data.getStringExtra("request_id"))
        responseParams.response_msg = data.getStringExtra("response_msg")
        responseParams.setTimestamp(data.getStringExtra("timestamp"))
        return responseParams
    }

    /**
     * Chooses the log type from the response topic. A batch close logs its start time and
     * duration, and everything else logs the CardResultBean. With a null response there is no
     * topic, so a failed batch is logged as a payment failure.
     */
    private fun reportLog(data: PaymentResponseParams?,cardResult:CardResultBean,isSuccess:Boolean){
        if (data?.getTopic() == InvokeConstant.ECR_HUB_TOPIC_BATCH_CLOSE){//批结算
            LogReportManger.uploadLog(UploadLogEntity.BatchLog(if (isSuccess) LogScene.BATCH_SUCCESS else LogScene.BATCH_FAIL, BatchOperationRecord(
                batchStartTime, null,
                System.currentTimeMillis() - batchStartTime, cardResult
            )
            ))
        } else {
            LogReportManger.uploadLog(UploadLogEntity.PaymentLog(if (isSuccess) LogScene.PAY_RECORD_WRITE_SUCCESS else LogScene.PAY_RECORD_WRITE_FAIL, hashMapOf<String, Any>().apply {
                put("cardResultBean", cardResult)
            }))
        }
    }

    /**
     * Skips when both values are empty. It also skips when a mid is on record and sn is in
     * deviceSnList or that list is null. For example, with mid "M1" and list ["A"], sn "A" is
     * skipped and sn "B" is uploaded. With no codePayInfo at all, it always uploads.
     */
    internal fun uploadCodePayInfo(mid:String?,sn:String?){
        val codePayInfo = AppDataCenter.merchant.codePayInfo
        Log.d(TAG, "uploadCodePayInfo: mid=$mid, sn=$sn ; codePayInfo=$codePayInfo")
        if (sn.isNullOrEmpty() && mid.isNullOrEmpty()) return
        if (!codePayInfo?.codePayMid.isNullOrEmpty() && codePayInfo?.deviceSnList?.contains(sn) != false) return
        val paramsMap = LinkedHashMap<String,Any?>()
        paramsMap["merchantId"] = AppDataCenter.getMerchantId()
        paramsMap["mid"] = mid
        paramsMap["sn"] = sn
        paramsMap["msn"] = DeviceUtils.getSN()
        val params = GsonUtil.jsonToString(paramsMap)
        // The request runs on an IO coroutine. Each response's data is saved through the main
        // model, and any exception is only written to the local log.
        MainScope().launch(Dispatchers.IO) {
           try {
               HttpHelper.getApiService().uploadCodePayInfo(
                   params.toRequestBody("application/json".toMediaTypeOrNull())
               ).collect { response ->
                   SingletonFactory.getMainModel().saveCodePayInfo(response?.data)
               }
           }catch (e:Exception){
               LocalLog.i(TAG, "${e.message} ")
           }
        }

    }

    /**
     * Builds a handheld device record from a discovered server, using "" when the terminal SN is
     * missing.
     */
    internal fun updateCodePayDevice(device: ECRHubDevice?){
        val paymentDevice = PaymentDevice(
            deviceName = PaymentDeviceEnum.CodePayHand.deviceName,
            ipAddress = device?.getIp_address(),
            cardDeviceSN = device?.getTerminal_sn() ?: "",
            paymentPlatformType = PlatformType.CODE_PAY.value  //设置成codePay Pad版支付方式
        )
        updatePaymentDevice(paymentDevice)
    }

    /**
     * Always sets the platform type to CODE_PAY before saving. A null device clears the stored
     * payment device. Both calls use the application context and ignore the save result.
     */
    internal fun updatePaymentDevice(device: PaymentDevice?) {
        Log.d(TAG, "updatePaymentDevice: device=$device")
        if (device != null){
            device.paymentPlatformType = PlatformType.CODE_PAY.value  //设置成codePay Pad版支付方式
            SingletonFactory.getSettingModel().updatePayDevice(
                MyApplication.context,
                device,false) { success: Boolean, message: String? -> }
        }else {
            SingletonFactory.getSettingModel().updatePayDevice(
                MyApplication.context,
                null,false) { success: Boolean, message: String? -> }
        }
    }
}
