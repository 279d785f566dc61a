/*
 * Drives a USB card reader through two input paths. In keyboard mode, keyboardInput buffers typed
 * characters, and a 150 ms debounce job hands the finished string to doPayCallback. In SDK mode,
 * initConnect builds an IDT_NEO2 with a listener, startTransaction stores a one-shot callback and
 * starts a read, and emvTransactionData gathers TLV tags before reporting. A USB broadcast
 * receiver handles permission, attach and detach by reconnecting, disconnecting and editing the
 * payment options list. payCallback is shared state: doPayCallback, cancelTransaction and
 * disconnect all clear it, so each stored callback gets at most one result.
 */
package com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent
import com.zallatia.device.Common
import com.zallatia.device.IDTEMVData
import com.zallatia.device.IDTMSRData
import com.zallatia.device.IDT_NEO2
import com.zallatia.device.OnReceiverListener
import com.zallatia.device.ReaderInfo
import com.zallatia.device.ResDataStruct
import com.zallatia.device.StructConfigParameters
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.data.entity.PaymentDeviceEnum
import com.telletro.frontpad.util.log.LogScene
import com.telletro.frontpad.util.log.LogUtil
import com.telletro.frontpad.util.payment1.PayInfoLogDataExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Singleton whose fields are touched from main-thread coroutines, the USB broadcast receiver and
 * the SDK listener.
 */
object IDTechDeviceManager {
    /**
     * The same string is sent by the PendingIntent in requestUsbPermission and matched by
     * usbReceiver, so both sides must keep it equal.
     */
    const val ACTION_USB_PERMISSION = "com.ccconsumersdk.exampleapp.USB_PERMISSION"
    /**
     * looksLikeIdtech repeats this value and PID_VP3350 as literals, so a change here must be made
     * there too.
     */
    const val VID_IDTECH = 2765
    const val PID_VP3350 = 0x4650 //18000
    /**
     * Only initConnect creates this and only disconnect sets it back to null; while it is null,
     * isConnect is false and every idtDevice?. call is skipped.
     */
    private var idtDevice: IDT_NEO2? = null

    //卡输入结束时的回调。注：在每次调用startTransaction时赋值
    private var payCallback:((code : String,cardNo : String, sn:String)->Unit)? = null

    //是否在支付中
    var paying = false

    /**
     * 存储交易回调中返回的 TLV 数据，每次 startTransaction 时清空。
     */
    var allUnencryptedTags = mutableMapOf<String, ByteArray>()

    private var usbReceiverRegistered = false

    /**
     * 用于在键盘事件中捕获 IDTECH 输入的 StringBuilder
     */
    private val idtechInputResult: StringBuilder by lazy { StringBuilder() }
    /**
     * Each key press cancels the previous job before scheduling a new one, so at most one job is
     * kept here.
     */
    private var inputCompleteJob: Job? = null
    /**
     * Quiet time in ms after the last key before the buffered input counts as one complete read.
     */
    private const val INPUT_COMPLETE_TIMEOUT = 150L

    /** 上一次收到输入的设备是否是 IDTECH 读卡器 */
    @Volatile
    private var lastInputDeviceIsIdTech: Boolean = false

    /** 上一次记录输入的时间戳(System.currentTimeMillis)；用于判断是否在 INPUT_TIMEOUT_MS 内 */
    @Volatile
    private var lastInputTime: Long = 0L

    /** 输入归属判定的超时时间(毫秒)：仅当最近一次输入在该时间内时，才认为当前输入仍来自读卡器 */
    private const val INPUT_TIMEOUT_MS = 100L

    /**
     * 判断当前是否处于“来自 IDTECH 读卡器的输入”中；若读卡器已空闲一段时间或最近为触屏，则视为 false。
     */
    fun isLastInputFromIdTech(): Boolean {
        // Example: last input at 1000, now 1080 gives 80 ≤ 100, so the stored flag is returned; at
        // now 1101 the gap is 101 > 100, so the result is false whatever the device was.
        val now = System.currentTimeMillis()
        return if (now - lastInputTime > INPUT_TIMEOUT_MS) false else lastInputDeviceIsIdTech
    }

    /**
     * 记录最近一次输入的设备类型。
     * @param isIdTech 是否来自 IDTECH 读卡器
     */
    fun recordInputDevice(isIdTech: Boolean) {
        // A call with false, for example after a touch, makes isLastInputFromIdTech false even
        // inside the 100 ms window.
        lastInputDeviceIsIdTech = isIdTech
        lastInputTime = System.currentTimeMillis()
    }

    /**
     * 接收并处理从读卡器传递过来的键盘输入字符
     */
    fun keyboardInput(event: KeyEvent?) {
        event?.let {
            // Left-shift events are dropped and only ACTION_DOWN appends, so key-up events add
            // nothing; a key with no character gives unicodeChar 0, which is still appended.
            if (it.keyCode != KeyEvent.KEYCODE_SHIFT_LEFT) {
                when (it.action) {
                    KeyEvent.ACTION_DOWN -> {
                        val unicodeChar = it.unicodeChar.toChar()
                        if (idtechInputResult.isEmpty()) {
                            Log.i("", "发现刷卡第一个字符")
                        }
                        idtechInputResult.append(unicodeChar)
                        // Restarting the timer on every character joins characters that arrive
                        // less than 150 ms apart; e.g. 16 characters 10 ms apart complete 150 ms
                        // after the 16th.
                        cancelInputCompleteCheck()
                        scheduleInputCompleteCheck()
                    }
                }
            }
        }
    }

    fun looksLikeIdtech(inputDevice: InputDevice?): Boolean {
        // Either id alone is enough to match, and a null inputDevice gives false.
        return if (inputDevice?.productId == 0x4650 || inputDevice?.vendorId == 2765) {
            true
        } else {
            false
        }
    }

    fun startPay(){
        // Clears any half-read keyboard input left from earlier swipes before a new payment
        // starts.
        idtechInputResult.setLength(0)
        paying = true
    }
    fun endPay(){
        paying = false
        // Only the job is cancelled and the buffer is kept, so characters not yet reported stay
        // there until the next startPay clears them.
        cancelInputCompleteCheck()
    }

    private fun cancelInputCompleteCheck() {
        inputCompleteJob?.cancel()
        inputCompleteJob = null
    }

    private fun scheduleInputCompleteCheck() {
        // Each call makes a new MainScope, so the job runs on the main thread and can only be
        // stopped through inputCompleteJob.
        inputCompleteJob = MainScope().launch {
            delay(INPUT_COMPLETE_TIMEOUT)
            val inputResultStr = idtechInputResult.toString()
            if(inputResultStr.isNotEmpty()) {
                // The buffer is emptied before the callback, so a read started from inside the
                // callback begins with an empty buffer.
                idtechInputResult.setLength(0)
                Log.i("","接收到的卡号长度=${inputResultStr.length}")
                // Reported as "000"; if no callback is set, because startTransaction was not
                // called or the callback was already used, the input is dropped.
                doPayCallback("000", inputResultStr.replace("", "").uppercase())
            }
        }
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val action = intent.action
            // Intents without a UsbDevice extra are ignored.
            val d: UsbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
            // The device is handled when either its product id or its vendor id matches.
            if (d.productId != PID_VP3350 && d.vendorId != VID_IDTECH) return

            if (ACTION_USB_PERMISSION == action) {
                reconnect(ctx)
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                // "109" must go out before disconnect, because disconnect sets payCallback to null
                // and the pending caller would otherwise never hear of the detach.
                doPayCallback("109","")
                disconnect()
                resetDeviceList(ctx)
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {
                // Reconnects only if permission is already held; otherwise a request is sent and
                // the reconnect follows from the ACTION_USB_PERMISSION broadcast.
                if (requestUsbPermission(ctx, d)){
                    reconnect(ctx)
                }
            }
        }
    }

    /**
     * When a device already exists it reports true at once without reconnecting. Otherwise setup
     * runs later in a main-thread coroutine, and true there only means no Exception was thrown
     * during setup.
     */
    fun initConnect(context: Context, listener:((success: Boolean) -> Unit)?) {
        if (idtDevice == null) {
            MainScope().launch(Dispatchers.Main) {
                try {
                    idtDevice = IDT_NEO2(
                        object : OnReceiverListener {
                            override fun swipeMSRData(msrData: IDTMSRData?) {
                                LogUtil.e("IDTechDeviceManager","swipeMSRData")
                            }

                            override fun lcdDisplay(mode: Int, lines: Array<out String>?, row: Int) {
                                LogUtil.e("IDTechDeviceManager","lcdDisplay："+mode+lines+row)
                            }

                            override fun lcdDisplay(
                                mode: Int,
                                lines: Array<out String>?,
                                row: Int,
                                data: ByteArray?,
                                flag: Byte
                            ) {
                                LogUtil.e("IDTechDeviceManager","lcdDisplay2: "+mode+ lines.contentToString() +row+ data.contentToString() +flag)
                                // When the reader shows "USE CHIP READER", the read is cancelled
                                // and reported as "005".
                                if (lines?.isNotEmpty() == true && lines[0] == "USE CHIP READER") {
                                    // cancelTransaction 会清空回调，先保存以便通知调用方
                                    val callback = payCallback
                                    cancelTransaction()
                                    payCallback = callback
                                    doPayCallback("005","")
                                }
                            }

                            override fun ctlsEvent(p0: Byte, p1: Byte, p2: Byte) {
                                LogUtil.e("IDTechDeviceManager","")
                            }

                            // Tags are first gathered into allUnencryptedTags, then result picks
                            // the action: 4 completes the transaction, 16 does nothing, and any
                            // other value reports card data.
                            override fun emvTransactionData(idtemvData: IDTEMVData?) {
                                LogUtil.e("IDTechDeviceManager","emvTransactionData")
                                if (idtemvData == null) return

                                // result 为 9 时取 MSR 数据中的未加密 TLV，否则取 EMV 数据中的 TLV
                                val isChipFlow = idtemvData.result != 9
                                if (!isChipFlow) {
                                    // toMap copies the MSR tags; putAll overwrites equal keys, so
                                    // newer data replaces older entries.
                                    idtemvData.msr_cardData.unencryptedTags?.let {allUnencryptedTags.putAll(it.toMap())}
                                } else {
                                    idtemvData.encryptedTags?.let {
                                        allUnencryptedTags.putAll(it)
                                    }
                                    // Unencrypted tags are added after encrypted ones, so an
                                    // unencrypted value wins for a tag found in both maps.
                                    idtemvData.unencryptedTags?.let {
                                        allUnencryptedTags.putAll(it)
                                    }
                                }
                                if(idtemvData.result == 4){
                                    // No callback is invoked on this branch, so payCallback stays
                                    // set.
                                    idtDevice?.emv_completeTransaction(false, byteArrayOf(48,48), null, null, null)
                                }else if(idtemvData.result != 16){
                                    if(isChipFlow){
                                        startOnceBeep()
                                    }

                                    // Contactless MSR data builds its TLV string from the MSR tags
                                    // only; every other case uses the whole accumulated map. Both
                                    // go through hex encode, decode, parse and encode again.
                                    val tlvData = if (idtemvData.msr_cardData != null && idtemvData.msr_cardData.isCTLS){
                                        Common.processCTLSData(idtemvData.msr_cardData.cardData, idtemvData.msr_cardData)
                                        idtemvData.msr_cardData.unencryptedTags?.let {
                                            Common.getTagString(Common.processTLVUnencrypted(Common.base16Decode(Common.getTagString(it))))
                                        }

                                    }else{
                                        Common.getTagString(Common.processTLVUnencrypted(Common.base16Decode(Common.getTagString(allUnencryptedTags))))
                                    }
                                    // A read that left no card data is reported as no swipe, not passed on as card data
                                    if (tlvData.isNullOrEmpty()) {
                                        doPayCallback("005", "")
                                        return
                                    }

                                    var devicedata = tlvData.toString()
                                    // Only chip-flow data is uppercased; data with result 9 passes
                                    // through unchanged.
                                    if (isChipFlow) devicedata = devicedata.uppercase()
                                    doPayCallback("000",devicedata)
                                }
                            }

                            override fun deviceConnected() {
                                LogUtil.e("IDTechDeviceManager","deviceConnected")
                            }

                            override fun deviceDisconnected() {
                                LogUtil.e("IDTechDeviceManager","deviceDisconnected")
                            }

                            override fun timeout(p0: Int) {
                                LogUtil.e("IDTechDeviceManager","timeout")
                            }

                            override fun autoConfigCompleted(p0: StructConfigParameters?) {
                                LogUtil.e("IDTechDeviceManager","autoConfigCompleted")
                            }

                            override fun autoConfigProgress(p0: Int) {
                                LogUtil.e("IDTechDeviceManager","autoConfigProgress")
                            }

                            override fun msgRKICompleted(p0: String?) {
                                LogUtil.e("IDTechDeviceManager","msgRKICompleted")
                            }

                            override fun ICCNotifyInfo(p0: ByteArray?, p1: String?) {
                                LogUtil.e("IDTechDeviceManager","ICCNotifyInfo")
                            }

                            override fun msgBatteryLow() {
                                LogUtil.e("IDTechDeviceManager","msgBatteryLow")
                            }

                            override fun LoadXMLConfigFailureInfo(p0: Int, p1: String?) {
                                LogUtil.e("IDTechDeviceManager","LoadXMLConfigFailureInfo")
                            }

                            override fun msgToConnectDevice() {
                                LogUtil.e("IDTechDeviceManager","msgToConnectDevice")
                            }

                            override fun msgAudioVolumeAjustFailed() {
                                LogUtil.e("IDTechDeviceManager","msgAudioVolumeAjustFailed")
                            }

                            override fun dataInOutMonitor(p0: ByteArray?, p1: Boolean) {
                                LogUtil.e("IDTechDeviceManager","dataInOutMonitor:"+(p0?.size ?: 0)+p1)
                            }

                        }, { }, context
                    )
                    // Device type and product id are set before registerListen starts listening.
                    idtDevice?.device_setDeviceType(ReaderInfo.DEVICE_TYPE.DEVICE_NEO2_USB, PID_VP3350)
                    try {
                        idtDevice?.device_setNEOGen(3)
                    } catch (_: Throwable) { }
                    idtDevice?.registerListen()
                    // 发送设备初始化配置命令
                    idtDevice?.device_sendDataCommand("0101", true, "02", ResDataStruct())
                    idtDevice?.device_sendDataCommand("0400", true, "", ResDataStruct())
                    listener?.invoke(true)
                } catch (ex: Exception) {
                    LogUtil.e("IDTechDeviceManager","initConnect error: ${ex.message}")
                    listener?.invoke(false)
                }
            }
        } else {
            listener?.invoke(true)
        }
    }

    fun registerUsbReceiversIfNeeded(context: Context) {
        val filter = IntentFilter().apply {
            addAction(ACTION_USB_PERMISSION)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        }
        // From Android 13 a receiver must state whether it is exported; not-exported still gets
        // the permission broadcast because its intent is limited to this package by setPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(usbReceiver, filter)
        }
        usbReceiverRegistered = true
    }

    internal fun startOnceBeep() {
        idtDevice?.device_controlUserInterface(
            byteArrayOf()
        )
    }

    private fun checkAlreadyConnectedDevices(context: Context) {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        for (device in manager.getDeviceList().values) {
            // The break stops the loop after the first matching device, whether or not it has
            // permission.
            if(device.productId == PID_VP3350 || device.vendorId == VID_IDTECH) {
                if (manager.hasPermission(device)) {
                    initConnect(context,null)
                }else{
                    requestUsbPermission(context, device)
                }
                break
            }
        }
    }

    fun hasValidIDTechUsbDevice(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.USB_SERVICE) as UsbManager
        for (device in manager.getDeviceList().values) {
            // Only the first matching device decides the result; a later matching device that has
            // permission is never checked.
            if(device.productId == PID_VP3350 || device.vendorId == VID_IDTECH) {
                return if (manager.hasPermission(device)) {
                    Log.i("", "hasIDTechUsbPermission true")
                    true
                }else{
                    Log.i("", "hasIDTechUsbPermission false")
                    false
                }
            }
        }
        Log.i("", "hasIDTechUsbPermission false")
        return false
    }

    /**
     * True means the device can be used now. False means a request was sent and the answer comes
     * later as an ACTION_USB_PERMISSION broadcast.
     */
    private fun requestUsbPermission(context: Context, d: UsbDevice) : Boolean{
        // 已有带权限的读卡器时直接返回
        if(hasValidIDTechUsbDevice(context)) return true

        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        return if (!usbManager.hasPermission(d)) {
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val permissionIntent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on repeated
            // requests.
            val pi = PendingIntent.getBroadcast(context, 0, permissionIntent, flags)
            usbManager.requestPermission(d, pi)
            false
        }else{
            true
        }
    }

    /**
     * Edits the list in paymentOptions.value in place, which requires that list to be a
     * MutableList at runtime, otherwise the cast throws ClassCastException.
     */
    private fun resetDeviceList(ctx: Context){
        // 检查是否含有 IDTech 读卡器
        if (hasValidIDTechUsbDevice(ctx)) {
            // 检查deviceList中是否已经存在IDTech，不存在则添加
            if (!SingletonFactory.settingModel.paymentOptions.value.contains(PaymentDeviceEnum.IDTech)) {
                (SingletonFactory.settingModel.paymentOptions.value as MutableList).add(PaymentDeviceEnum.IDTech)
            }
            Log.i("", "add IDTech")
        } else {
            // 存在中移除IDTech
            if (SingletonFactory.settingModel.paymentOptions.value.contains(PaymentDeviceEnum.IDTech)) {
                (SingletonFactory.settingModel.paymentOptions.value as MutableList).remove(PaymentDeviceEnum.IDTech)
            }
            Log.i("", "remove IDTech")
        }
    }

    private fun reconnect(ctx: Context) {
        Log.i("","reconnect1")
        val paymentDevice = PaymentDevice.getPaymentDevice(ctx)
        // Connects only when the saved payment device is this reader, but the options list is
        // refreshed in every case.
        if (paymentDevice != null && paymentDevice.deviceName == PaymentDeviceEnum.IDTech.deviceName) {
            initConnect(ctx,null)
            Log.i("","reconnect10")
        }
        resetDeviceList(ctx)
    }

    fun startTransaction(payInfoLogDataExt: PayInfoLogDataExt?, callback:((code: String,cardNo : String, sn:String) -> Unit)?) {
        // The callback is stored and the tags are cleared before the connection check, so a
        // disconnected reader reports "109" to this new callback at once.
        payCallback = callback
        allUnencryptedTags.clear()
        if (isConnect()) {
            IDT_NEO2.emv_setAutoCompleteTransaction(true)
            val i = doStartTransaction()
            // Only 0 counts as success, and any other status is written into the note.
            if(i==0){
                payInfoLogDataExt?.let { it.note += "调用startTransaction成功;" }
            }else{
                payInfoLogDataExt?.let { it.note += "调用startTransaction失败:$i;" }
            }
        } else {
            idtDevice?.registerListen()
            doPayCallback("109","")
            return
        }
        // Reached only on the connected path; the early return above skips the upload.
        payInfoLogDataExt?.upload(LogScene.PAY_PROCESSING)
    }

    /**
     * Passes fixed arguments and returns the SDK's int status, or null when idtDevice is null.
     */
    private fun doStartTransaction() = idtDevice?.device_startTransaction(
        0.01,
        0.00,
        0,
        10,
        byteArrayOf()
    )

    /**
     * One-shot: the first result reaches the stored callback, and later calls do nothing until
     * startTransaction stores a new one. The serial number is read on every call and is empty when
     * no device exists.
     */
    internal fun doPayCallback(code: String, devicedata: String) {
        payCallback?.invoke(code,devicedata, getDeviceSn())
        payCallback = null
    }

    fun disconnect() {
        // Each step has its own try, so release still runs if unregisterListen throws; idtDevice
        // becomes null, so the next initConnect builds a new instance.
        try {
            idtDevice?.unregisterListen()
        } catch (_: Throwable) {}
        try {
            idtDevice?.release()
        } catch (_: Throwable) {}
        idtDevice = null
        payCallback = null
    }

    fun cancelTransaction(){
        idtDevice?.device_cancelTransaction()
        // The pending caller gets no result from this, unless it saved the callback first as
        // lcdDisplay does.
        payCallback = null
        endPay()
    }

    fun isConnect() : Boolean{
        return idtDevice?.device_isConnected() == true
    }

    fun getDeviceSn(): String {
        val sb = StringBuilder()
        // The SDK writes the serial into the builder; with no device the result is an empty
        // string.
        idtDevice?.config_getSerialNumber(sb)
        return sb.toString()
    }
}
