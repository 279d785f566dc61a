/*
 * Drives a PAX card terminal through the POSLink library for sale, tip adjust, void, refund, batch
 * close, device info, connection check and local report lookup. init must run first: it creates
 * the shared posLink and sets its TCP address, and most operations either use that posLink or read
 * its IP to build a separate one. Each operation builds one request object, places it on a
 * PosLink, clears isCancel and hands a task to POSLinkThreadPool's single thread, which reports
 * back through the caller's callback. Sales and refunds first record a freshly generated ECR
 * reference in errorTransMap under a key built from the operation and id. On a later call for the
 * same key, the earlier reference is checked with a local detail report before anything new is
 * sent.
 */
package com.telletro.frontpad.util.payment1

import android.content.Context
import android.os.Build
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.pax.poslink.BatchRequest
import com.pax.poslink.CommSetting
import com.pax.poslink.ManageRequest
import com.pax.poslink.POSLinkAndroid
import com.pax.poslink.PaymentRequest
import com.pax.poslink.PosLink
import com.pax.poslink.ReportRequest
import com.pax.poslink.poslink.POSLinkCreator
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.data.cache.SharedPreferencesUtil
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.BatchOperationRecord
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.log.LogReportManger
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.UploadLogEntity
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 描述:POS业务操作
 */
object PayPAXUtils : ICardPayment {

    private const val TAG = "PayPAXUtils"

    private const val RESULT_CODE_SUCCESS: String = "000000"
    private const val RESULT_CODE_ERROR: String = "ERROR"

    private const val RESULT_CONNECT: Int = 1
    private const val RESULT_TRANS: Int = 2

    /**
     * Timeouts are kept as strings because CommSetting takes them as text; the longer value is
     * used only for PosLinks built for batch close.
     */
    private const val TIME_OUT = "50000"
    private const val TIME_OUT_BATCH = "280000"

    /**
     * Set only by init. Every method that checks it reports "posLink is null" until init has run.
     */
    private var posLink: PosLink? = null

    /**
     * SharedPreferences key under which errorTransMap is stored as JSON.
     */
    private const val PAX_TRANS_MAP = "pax_trans_map"

    //异常订单集合
    internal var errorTransMap: MutableMap<String, String> = linkedMapOf()

    //当前操作是否取消
    internal var isCancel = AtomicBoolean()

    override fun saveTransMapData() {
        // Writes only the current in-memory map. realPay and realRefund add entries without
        // calling this, so their entries survive a restart only after some caller runs it.
        SharedPreferencesUtil.put(
            MyApplication.context,
            PAX_TRANS_MAP,
            GsonUtil.jsonToString(errorTransMap)
        )
    }

    override fun getTransMapData() {
        // Loads only into an empty map, so stored data never overwrites entries already made in
        // this process.
        if (errorTransMap.isNotEmpty()) return
        try {
            // The "{}" default makes a first run with nothing stored produce an empty map.
            val errorMapDataJson = SharedPreferencesUtil.get(
                MyApplication.context, PAX_TRANS_MAP,
                "{}"
            ) as String
            val errorMapData: Type = object : TypeToken<MutableMap<String, String>>() {}.type
            // If reading or parsing throws, the exception is swallowed and errorTransMap keeps its
            // previous value.
            errorTransMap = GsonUtil.fromJson(errorMapDataJson, errorMapData)
        } catch (ignore: Exception) {
        }
    }

    private const val RESULT_BATCH_NOT_TRANSACTION = "100023: NOT FOUND"

    override fun init(context: Context, ip: String?, callBack: ((CardReaderStatus?, String?) -> Unit)?) {
        //初始化安卓链接设备
        POSLinkAndroid.init(context)
        //初始化PosLink
        posLink = POSLinkCreator.createPoslink(context)
        // With a null or empty ip, the new posLink is left with no CommSetting, yet the callback
        // below still reports success.
        setDefaultCommSetting(ip)
        // Always reports success with a null status, whatever the ip.
        callBack?.invoke(null, "success")
    }

    private fun setDefaultCommSetting(ip:String? = "") {
        // Blank addresses leave the PosLink's communication settings untouched.
        if(ip.isNullOrEmpty()){
            return
        }
        // Fixed link parameters: TCP on port 10009 with the normal timeout. The same values are
        // repeated in getIndependentPosLink.
        val commSetting = CommSetting()
        commSetting.setType("TCP")
        commSetting.setDestIP(ip)
        commSetting.setDestPort("10009")
        commSetting.setTimeOut(TIME_OUT)
        commSetting.setBaudRate("9600")
        posLink?.SetCommSetting(commSetting)
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(
        context: Context,
        paxIp: String?,
        callBack: (isInit: Boolean?, msg: String?, info: CardResultBean?) -> Unit
    ) {
        if (paxIp.isNullOrEmpty()) {
            callBack(false, "ip is null", null)
            return
        }
        // Uses a fresh PosLink for the given IP, so the INIT request never touches the request
        // slots of the shared posLink.
        val independentPosLink = getIndependentPosLink(context, paxIp)

        val manageRequest = ManageRequest()
        // INIT is the manage transaction this file uses both to read device info and to probe the
        // connection.
        manageRequest.TransType = manageRequest.ParseTransType("INIT")
        independentPosLink.ManageRequest = manageRequest
        val ecrRefNum = CardOperationTypeEnum.INIT
        // Each operation clears the cancel flag before it is queued, so a cancel from an earlier
        // operation does not carry over.
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                GetDeviceInfoTask(
                    independentPosLink ?: posLink,
                    paxIp,
                    type = ecrRefNum,
                    callBack = callBack
                )
            )
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(callBack: (isInit: Boolean?, msg: String?, info: CardResultBean?) -> Unit) {
        // Unlike the IP overload, this one sends on the shared posLink and takes the address from
        // its CommSetting.
        if (posLink == null) {
            callBack(false, "posLink is null", null)
            return
        }
        val manageRequest = ManageRequest()
        manageRequest.TransType = manageRequest.ParseTransType("INIT")
        posLink!!.ManageRequest = manageRequest
        val type = CardOperationTypeEnum.INIT
        val paxIp = posLink!!.GetCommSetting().destIP
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                GetDeviceInfoByPosLinkTask(
                    independentPosLink = posLink ?: posLink,
                    paymentDeviceIp = paxIp,
                    type = type,
                    callBack = callBack
                )
            )
    }

    override fun toPay(
        orderId: String?, baseAmount: Long, tipAmount: Long, payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        if (posLink == null) {
            callBack(false, RESULT_CODE_ERROR, "posLink is null", null)
            return
        }
        // The key is the PAYMENT enum's string plus ";" and the order id. A null orderId gives a
        // key ending in ";null", so all sales with a null id share one entry.
        val paymentRecordId = CardOperationTypeEnum.PAYMENT.toString() + ";$orderId"
        val errorTransId = errorTransMap[paymentRecordId]
        // An empty branch means no reference is pending for this order, so control falls through
        // to realPay.
        if (errorTransId.isNullOrEmpty()) {

        } else {
            payInfoLogDataExt?.apply {
                this.reportEcrRefNum = errorTransId
            }
            payInfoLogDataExt?.apply {
                this.extMap = errorTransMap
            }
            payInfoLogDataExt?.apply {
                this.note = "检查上一次未完成支付信息"
            }
            payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
            // No new sale is sent here. The terminal is asked for the earlier reference's report,
            // and ToPayCallback gets the key, log, callback and both amounts to decide what
            // follows.
            return getLocalDetailReportByECRRefNum(
                errorTransId,
                payInfoLogDataExt,
                ToPayCallback(paymentRecordId, payInfoLogDataExt, callBack, baseAmount, tipAmount)
            )
        }
        // The log carries the whole pending map so it shows any other unfinished operations.
        payInfoLogDataExt?.apply {
            this.extMap = errorTransMap
        }
        realPay(paymentRecordId, baseAmount, tipAmount, payInfoLogDataExt, callBack)
    }

    /**
     * Called from toPay, and internally from elsewhere with a key already built. It always
     * generates a new ECR reference and does not check posLink.
     */
    internal fun realPay(
        paymentRecordId: String, baseAmount: Long, tipAmount: Long, payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {

        val paxEcrRefNum = getPayNum()
        // The reference is stored before the request goes out. If the sale is interrupted, the
        // next toPay for this order looks up this reference instead of charging again.
        errorTransMap[paymentRecordId] = paxEcrRefNum

        val paymentRequest = PaymentRequest()
        paymentRequest.TenderType = paymentRequest.ParseTenderType("CREDIT")
        paymentRequest.TransType = paymentRequest.ParseTransType("SALE")
        paymentRequest.ECRRefNum = paxEcrRefNum
        // Amounts are sent as the plain decimal text of the Long values, with the tip in its own
        // field.
        paymentRequest.Amount = baseAmount.toString()
        paymentRequest.TipAmt = tipAmount.toString()
        paymentRequest.ExtData = "<Force>T</Force>"
        // Placed on the shared posLink, whose PaymentRequest slot is replaced by any later sale,
        // adjust or refund and cleared by cancelProcess.
        posLink?.PaymentRequest = paymentRequest
        payInfoLogDataExt?.apply {
            this.requestContent = GsonUtil.jsonToString(paymentRequest)
        }
        payInfoLogDataExt?.apply {
            this.note = "发起pax请求"
        }
        payInfoLogDataExt?.apply {
            this.extMap = errorTransMap
        }
        // The log is uploaded before the task is queued, so it records the request even if the
        // terminal never answers.
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
        LocalLog.d(TAG, "paymentRequest: ${GsonUtil.jsonToString(paymentRequest)}")
        val type = CardOperationTypeEnum.PAYMENT
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                RealPayTask(
                    independentPosLink = posLink,
                    type = type,
                    ecrRefNum = paxEcrRefNum,
                    payInfoLog = payInfoLogDataExt,
                    paxEcrRefNum = paxEcrRefNum,
                    payInfoLogDataExt = payInfoLogDataExt ,
                    paymentRecordId,
                    callBack
                )
            )
    }

    override fun toAdjust(
        tipAmount: Long,
        origTransId: String,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        // The IP is read with safe calls before the null check, so an uninitialised posLink yields
        // null here instead of throwing.
        val paymentDeviceIp = posLink?.GetCommSetting()?.destIP
        if (posLink == null) {
            callBack(false, RESULT_CODE_ERROR, "posLink is null", null)
            return
        }
        if (paymentDeviceIp?.trim().isNullOrEmpty()) {
            callBack(false, RESULT_CODE_ERROR, "paymentDeviceIp is null", null)
            return
        }

        // Zero passes this check; only negative tips are rejected.
        if (tipAmount < 0) {
            callBack(false, RESULT_CODE_ERROR, "amount less than 0", null)
            return
        }
        if (origTransId.isEmpty()) {
            callBack(false, RESULT_CODE_ERROR, "origTransId is null", null)
            return
        }
        // The adjust gets its own new reference and is not recorded in errorTransMap.
        val ecrRefNum = getPayNum()
        val paymentRequest = PaymentRequest()
        paymentRequest.TenderType = paymentRequest.ParseTenderType("CREDIT")
        paymentRequest.TransType = paymentRequest.ParseTransType("ADJUST")
        paymentRequest.ECRRefNum = ecrRefNum
        // Amount carries only the tip value; the original sale is named by OrigECRRefNum.
        paymentRequest.Amount = tipAmount.toString()
        // origTransId is sent as the original ECR reference, so it must be the reference the
        // terminal stored for the sale.
        paymentRequest.OrigECRRefNum = origTransId
        posLink?.PaymentRequest = paymentRequest
        LocalLog.d(TAG, "AdjustRequest: ${GsonUtil.jsonToString(paymentRequest)}")
        val type = CardOperationTypeEnum.ADJUST_TIP
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                ToAdjustTask(
                    independentPosLink = posLink ?: posLink,
                    paymentDeviceIp = paymentDeviceIp,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    callBack = callBack
                )
            )
    }

    override fun toVoid(
        context: Context,
        origTransId: String,
        origAuthCode: String?,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        // Without init, posLink is null and so is this IP, so the check below also covers a
        // missing posLink.
        val paymentDeviceIp = posLink?.GetCommSetting()?.destIP
        if (paymentDeviceIp?.trim().isNullOrEmpty()) {
            callBack(false, RESULT_CODE_ERROR, "paymentDeviceIp is null", null)
            return
        }
        if (origTransId.isEmpty()) {
            callBack(false, RESULT_CODE_ERROR, "origTransId is null", null)
            return
        }

        // The !! cannot fail because a null or blank IP was rejected above. A separate PosLink
        // keeps the void out of the shared posLink's request slots.
        val independentPosLink = getIndependentPosLink(context, paymentDeviceIp!!)
        val ecrRefNum = getPayNum()
        val paymentRequest = PaymentRequest()
        paymentRequest.TenderType = paymentRequest.ParseTenderType("CREDIT")
        paymentRequest.TransType = paymentRequest.ParseTransType("VOID")
        paymentRequest.ECRRefNum = ecrRefNum
        paymentRequest.OrigECRRefNum = origTransId
        // No amount is set; the void names only the original reference.
        independentPosLink.PaymentRequest = paymentRequest
        LocalLog.d(TAG, "voidRequest: ${GsonUtil.jsonToString(paymentRequest)}")
        val type = CardOperationTypeEnum.VOID
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                ToVoidTask(
                    independentPosLink = independentPosLink ?: posLink,
                    paymentDeviceIp = paymentDeviceIp,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    origAuthCode = origAuthCode,
                    callBack = callBack
                )
            )
    }

    /**
     * origTransId and tipAmount are not read here; realRefund sends only amount.
     */
    override fun toRefund(
        paymentRecordId: String?,
        origTransId: String?, amount: Long,
        tipAmount: Long,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        if (posLink == null) {
            callBack(false, RESULT_CODE_ERROR, "posLink is null", null)
            return
        }
        // The parameter is replaced by the REFUND key, e.g. id "R7" becomes the REFUND enum's
        // string followed by ";R7".
        val paymentRecordId = CardOperationTypeEnum.REFUND.toString() + ";$paymentRecordId"
        val errorTransId = errorTransMap[paymentRecordId]
        if (errorTransId.isNullOrEmpty()) {

        } else {
            // Same recovery as toPay, but with no log object and RefundResultHandler carrying the
            // amount.
            return getLocalDetailReportByECRRefNum(
                errorTransId,
                null,
                RefundResultHandler(paymentRecordId, callBack, amount)
            )
        }
        realRefund(paymentRecordId, amount, callBack)
    }

    internal fun realRefund(
        paymentRecordId: String, amount: Long,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        val ecrRefNum = getPayNum()
        // Recorded before sending, so an interrupted refund is looked up rather than repeated on
        // the next toRefund for the same id.
        errorTransMap[paymentRecordId] = ecrRefNum
        val paymentRequest = PaymentRequest()
        paymentRequest.TenderType = paymentRequest.ParseTenderType("CREDIT")
        paymentRequest.TransType = paymentRequest.ParseTransType("RETURN")
        paymentRequest.ECRRefNum = ecrRefNum
        paymentRequest.Amount = amount.toString()
        paymentRequest.ExtData = "<Force>T</Force>"
        posLink?.PaymentRequest = paymentRequest
        LocalLog.d(TAG, "returnRequest: ${GsonUtil.jsonToString(paymentRequest)}")
        val type = CardOperationTypeEnum.REFUND
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                RealRefundTask(
                    independentPosLink = posLink,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    payInfoLog = null,
                    paxEcrRefNum = ecrRefNum,
                    paymentRecordId = paymentRecordId,
                    callBack
                )
            )
    }

    override fun toBatch(
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        // Built before the null check so even the early failure returns a result bean marked with
        // the connect-stage code.
        val resultBean = CardResultBean(CardOperationTypeEnum.BATCH, RESULT_CONNECT)
        if (posLink == null) {
            callBack(false, RESULT_CODE_ERROR, "posLink is null", resultBean)
            return
        }
        // Batch references are not stored in errorTransMap, so an interrupted batch is not looked
        // up again.
        val ecrRefNum = getPayNum()
        val batchRequest = BatchRequest()
        batchRequest.ECRRefNum = ecrRefNum
        batchRequest.TransType = batchRequest.ParseTransType("BATCHCLOSE")
        posLink?.BatchRequest = batchRequest
        LocalLog.d(TAG, "batchRequest: ${GsonUtil.jsonToString(batchRequest)}")
        // The start time and request are kept in one record, logged as BATCH_START and handed to
        // the task.
        val batchOperationRecord = BatchOperationRecord(System.currentTimeMillis(), batchRequest)
        LogReportManger.uploadLog(
            UploadLogEntity.BatchLog(
                LogScene.BATCH_START,
                batchOperationRecord
            )
        )
        val type = CardOperationTypeEnum.BATCH
        isCancel.set(false)
        // Uses the shared posLink, whose timeout is the normal one, not the batch one used by
        // toIndependentBatch.
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                ToBatchTask(
                    independentPosLink = posLink,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    batchOperationRecord = batchOperationRecord,
                    callBack = callBack
                )
            )
    }

    override fun disconnect() {

    }

    /**
     * Affects only the shared posLink. Independent PosLinks used by void, connection check, device
     * info by IP and independent batch keep their requests.
     */
    override fun cancelProcess() {
        //设置当前操作取消
        isCancel.set(true)
        // Clears every request slot, so a task that reads its request from this posLink afterwards
        // finds nothing set.
        resetRequest(posLink)
    }

    /**
     * 检查是否连接设备
     */
    override fun checkIsConnect(
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // The address comes from the shared posLink, so before init or with an empty IP this
        // reports false at once without contacting the device.
        val paymentDeviceIp = posLink?.GetCommSetting()?.destIP
        if(paymentDeviceIp.isNullOrEmpty()){
            callback(false)
            return
        }
        // A fresh PosLink to the same address is probed with INIT, leaving the shared posLink's
        // pending requests untouched.
        val independentPosLink = getIndependentPosLink(context, paymentDeviceIp!!)
        val manageRequest = ManageRequest()
        manageRequest.TransType = manageRequest.ParseTransType("INIT")
        independentPosLink.ManageRequest = manageRequest
        val ecrRefNum = CardOperationTypeEnum.INIT
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                CheckIsConnectTask(
                    independentPosLink ?: posLink,
                    paymentDeviceIp = paymentDeviceIp,
                    paymentDeviceSn = null,
                    type = ecrRefNum,
                    ecrRefNum = null,
                    payInfoLogDataExt = null,
                    origAuthCode = null,
                    callback = callback
                )
            )
    }

    /**
     * Queues a RealProcessTask for an already chosen operation. It falls back to the shared
     * posLink when no PosLink is passed and clears the cancel flag first.
     */
    @Suppress("IfThenToElvis")
    private fun realProcess(
        type: CardOperationTypeEnum,
        ecrRefNum: String,
        paymentDeviceIp: String? = null,
        paymentDeviceSn: String? = null,
        independentPosLink: PosLink? = null,
        origAuthCode: String = "",
        payInfoLogDataExt: PayInfoLogDataExt? = null,
        callBack: (isSuccess: Boolean?, errorCode: String?, errorInfo: String?, info: CardResultBean?, type: Int?) -> Unit
    ) {
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                RealProcessTask(
                    independentPosLink = independentPosLink ?: posLink,
                    paymentDeviceIp = paymentDeviceIp,
                    paymentDeviceSn = paymentDeviceSn,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    payInfoLog = payInfoLogDataExt,
                    callBack = callBack,
                    origAuthCode = origAuthCode
                )
            )
    }

    /**
     * Takes the PosLink as a parameter so it can clear any link, not just the shared one.
     */
    internal fun resetRequest(posLink: PosLink?) {
        posLink?.PaymentRequest = null
        posLink?.BatchRequest = null
        posLink?.ManageRequest = null
        posLink?.ReportRequest = null
    }

    /**
     * Asks the terminal for the local detail report of one ECR reference; toPay and toRefund use
     * it to settle a pending entry of errorTransMap.
     */
    internal fun getLocalDetailReportByECRRefNum(
        ecrRefNum: String?,
        payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: CallBackWithIsCancel
    ) {
        // Both early returns exit without invoking callBack, so a caller waiting on it hears
        // nothing when posLink is missing or the reference is empty.
        if (posLink == null) return
        if (ecrRefNum.isNullOrEmpty()) return

        val reportRequest = ReportRequest()
        reportRequest.TransType = reportRequest.ParseTransType("LOCALDETAILREPORT")
        reportRequest.ECRRefNum = ecrRefNum
        reportRequest.CardType = -1
        reportRequest.EDCType = 0
        reportRequest.PaymentType = 0
        // Sent on the shared posLink; the report goes in the ReportRequest slot, separate from the
        // PaymentRequest slot used by sales.
        posLink?.ReportRequest = reportRequest
        payInfoLogDataExt?.apply {
            this.requestContent = GsonUtil.jsonToString(reportRequest)
        }
        val type = CardOperationTypeEnum.REPORT
        // The IP is read only to pass to the task; the request itself travels on posLink.
        val paymentDeviceIp = posLink?.GetCommSetting()?.destIP

        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                GetLocalDetailReportTask(
                    posLink,
                    paymentDeviceIp,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    payInfoLogDataExt = payInfoLogDataExt,
                    callBack = callBack
                )
            )
    }

    /**
     * Each call creates a new PosLink with its own request slots. The link settings match
     * setDefaultCommSetting except that batch use gets the 280000 timeout instead of 50000.
     */
    private fun getIndependentPosLink(context: Context, paymentDeviceIp: String?,isBatch:Boolean = false): PosLink {
        val independentPosLink = POSLinkCreator.createPoslink(context)
        val commSetting = CommSetting()
        commSetting.setType("TCP")
        commSetting.setDestIP(paymentDeviceIp)
        commSetting.setDestPort("10009")
        commSetting.timeOut = if(isBatch) TIME_OUT_BATCH else TIME_OUT
        commSetting.setBaudRate("9600")
        independentPosLink.SetCommSetting(commSetting)
        return independentPosLink
    }

    /**
     * Closes the batch on any terminal by IP, without needing init or the shared posLink. Failures
     * here use error code "-1" instead of RESULT_CODE_ERROR.
     */
    fun toIndependentBatch(
        paymentDeviceIp: String?,
        paymentDeviceSn: String?,
        callBack: (isSuccess: Boolean, errorCode: String?, errorInfo: String?, info: CardResultBean?) -> Unit
    ) {
        if (paymentDeviceIp?.trim().isNullOrEmpty()) {
            callBack(false, "-1", "paymentDeviceIp is null", null)
            return
        }
        // The !! is guarded by the blank check above. Passing true selects the longer batch
        // timeout.
        val independentPosLink = getIndependentPosLink(MyApplication.context, paymentDeviceIp!!,true)
        val ecrRefNum = getPayNum()
        val batchRequest = BatchRequest()
        batchRequest.ECRRefNum = ecrRefNum
        batchRequest.TransType = batchRequest.ParseTransType("BATCHCLOSE")
        independentPosLink.BatchRequest = batchRequest
        // As in toBatch, the start is logged before the task is queued.
        val batchOperationRecord = BatchOperationRecord(System.currentTimeMillis(), batchRequest)
        LogReportManger.uploadLog(
            UploadLogEntity.BatchLog(
                LogScene.BATCH_START,
                batchOperationRecord
            )
        )
        val type = CardOperationTypeEnum.BATCH
        isCancel.set(false)
        POSLinkThreadPool.getInstance()
            .runInSingleThread(
                ToIndependentBatchTask(
                    independentPosLink = independentPosLink ?: posLink,
                    paymentDeviceIp = paymentDeviceIp,
                    paymentDeviceSn = paymentDeviceSn,
                    type = type,
                    ecrRefNum = ecrRefNum,
                    batchOperationRecord = batchOperationRecord,
                    callBack = callBack
                )
            )
    }

    /**
     * Builds a 15-character ECR reference from device build data and a random UUID, so two calls
     * differ even on the same device.
     */
    private fun getPayNum(): String {
        //生成交易流水号
        var sdk = ""
        // Each Build value adds one digit, its length mod 10. For example, a brand of length 6
        // adds "6" and a model of length 12 adds "2", giving 13 digits in all.
        sdk += Build.BOARD.length % 10
        sdk += Build.BRAND.length % 10
        sdk += Build.SUPPORTED_ABIS.size % 10
        sdk += Build.DEVICE.length % 10
        sdk += Build.DISPLAY.length % 10
        sdk += Build.HOST.length % 10
        sdk += Build.ID.length % 10
        sdk += Build.MANUFACTURER.length % 10
        sdk += Build.MODEL.length % 10
        sdk += Build.PRODUCT.length % 10
        sdk += Build.TAGS.length % 10
        sdk += Build.TYPE.length % 10
        sdk += Build.USER.length % 10
        val uuid:String
        var select20uuid:String
        val uuidGet = UUID.randomUUID().toString()
        // Dashes are removed, leaving 32 hex characters that are appended after the 13 digits.
        uuid = uuidGet.replace("-", "")
        sdk += uuid
        try {
            // SHA-256 must be provided by every Java platform, so the catch branch is not expected
            // to run.
            val digest =
                MessageDigest.getInstance("SHA-256").digest(sdk.toByteArray())
            val hexString = StringBuilder()
            //累加循环字符数组
            for (b in digest) {
                //转16进制
                val hex: String = Integer.toHexString(b.toInt() and 0xFF)
                // Masking with 0xFF maps negative bytes to 0..255, e.g. -1 becomes "ff". A
                // single-digit result such as 0x0a gives "a" and is padded to "0a", so every byte
                // adds exactly two characters.
                if (hex.length == 1) {
                    //拼接的话可能位数不够，补齐
                    hexString.append('0')
                }
                hexString.append(hex)
            }
            // The 64-character digest is cut to its first 15 hex characters.
            select20uuid = hexString.toString().substring(0, 15)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // The fallback also yields 15 characters, taken directly from the dashless UUID.
            select20uuid = uuid.substring(0, 15)
        }
        return select20uuid
    }
}
