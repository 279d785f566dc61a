/*
 * Models a card payment terminal and keeps the configured terminal list in SharedPreferences as
 * JSON. The companion reads and writes that list, allows at most one stored device, and maps the
 * first stored device onto a PaymentDeviceEnum. That choice goes into shared mutable state, so
 * setCurrentPaymentDevice must run after save before currentPaymentDevice is read. getPaymentType
 * maps an instance's platform code to the same enum.
 */
package com.telletro.frontpad.data.entity

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.R
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.util.IpUtil
import com.telletro.frontpad.util.payment1.PlatformType

data class PaymentDevice(
    var deviceName: String,
    var ipAddress: String? = null,
    var userID: String? = null,
    var shopId: String? = null,
    var icon: Int? = null,
    var cardDeviceSN: String? = "",
    var msn: String? = "",
    var paymentPlatformType: Int = 1,
) {
    /**
     * Leaves shopId and icon null, msn empty and the platform type at 1, with userID set to "".
     */
    constructor(
        deviceName: String,
        ipAddress: String?,
        cardDeviceSN: String?
    ) : this(
        deviceName = deviceName,
        ipAddress = ipAddress,
        userID = "",
        cardDeviceSN = cardDeviceSN,
    )

    companion object {

        const val PAX_S300 = "PAX s300"
        const val Clover = "Clover"
        const val CodePay = "CodePay T2"
        const val CodePayHand = "CodePay P5L"
        const val CodePayType = "CodePay"
        const val IDTech = "ID TECH"
        private const val PREFS_NAME = "MyPrefs"
        // Process-wide selection that stays null until setCurrentPaymentDevice finds a stored
        // device.
        var currentPaymentDevice: PaymentDeviceEnum? = null

        // These entries carry only a name; every other field keeps its constructor default.
        val defaultPaymentDevices = arrayOf(
            PaymentDevice(PAX_S300),
            PaymentDevice(Clover),
            PaymentDevice(CodePayHand),
        )

        fun getDeviceIcon(deviceName: String?): Int {
            // The name is trimmed before matching, and both CodePay names share one icon; a null
            // or unknown name gets the generic icon.
            return when (deviceName?.trim()) {
                PAX_S300 -> R.drawable.pax300_icon
                Clover -> R.drawable.clover_icon
                CodePayHand -> R.drawable.codepay_icon
                CodePay -> R.drawable.codepay_icon
                else -> R.drawable.iv_device_setted
            }
        }

        private fun getPaymentDevices(context: Context): List<PaymentDevice> {
            val sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val gson = Gson()
            // A missing key gives an empty list. Each string in the set is decoded as a whole JSON
            // array and the arrays are flattened; save writes a single string, so normally there
            // is one array.
            val jsonStringSet = sharedPref.getStringSet("key_pay_device_list", null) ?: emptySet()
            return jsonStringSet.toList().map { json ->
                val type = object : TypeToken<List<PaymentDevice>>() {}.type
                gson.fromJson<List<PaymentDevice>>(json, type)
            }.flatten()
        }

        private fun savePaymentDevices(context: Context, devices: List<PaymentDevice>) {
            val sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // The whole list becomes one JSON string stored as a one-element set; apply() writes
            // in the background.
            val jsonStringSet = setOf(Gson().toJson(devices))
            editor.putStringSet("key_pay_device_list", jsonStringSet)
            editor.apply()
        }

        /**
         * 获取所有的当前用户的设备
         */

        fun getCurrentUserPaymentDevices(context: Context): MutableList<PaymentDevice> {
            return getPaymentDevices(context).toMutableList()
        }

        // Adds a device only when none is stored yet, so replacing a terminal needs deleteDevice
        // first.
        fun save(context: Context, paymentDevice: PaymentDevice) {
            val devices = getPaymentDevices(context).toMutableList()

            // Check if the maximum device limit is reached
            if (devices.isNotEmpty()) {
                return
            }

            // Check for empty fields
            if (paymentDevice.deviceName == PAX_S300) {
                if (TextUtils.isEmpty(paymentDevice.deviceName) || TextUtils.isEmpty(paymentDevice.ipAddress)) {
                    return
                }
                if (!IpUtil.isIp(paymentDevice.ipAddress)) {
                    return
                }
            } else {
                if (TextUtils.isEmpty(paymentDevice.deviceName)) {
                    return
                }
            }
            // Set additional fields
            paymentDevice.userID = "sys_kiosk"
            paymentDevice.shopId = AppDataCenter.merchantId
            // Set icon based on device name
            paymentDevice.icon = when (paymentDevice.deviceName) {
                PAX_S300 -> R.drawable.pax300_icon
                Clover -> R.drawable.clover_icon
                else -> R.drawable.iv_device_setted
            }
            devices.add(paymentDevice)
            // Save the last added device
            devices.lastOrNull()?.let {
                savePaymentDevices(context, listOf(it))
            }
        }

        fun deleteDevice(context: Context, index: Int) {
            val devices = getCurrentUserPaymentDevices(context)
            // An out-of-range index is ignored; otherwise the remaining list is written back.
            if (index < 0 || index >= devices.size) {
                return
            }
            devices.removeAt(index)
            savePaymentDevices(context, devices)
        }

        /**
         * 设置当前使用的支付设备
         */
        fun setCurrentPaymentDevice(context: Context) {
            val devices = getCurrentUserPaymentDevices(context)
            if (devices.size <= 0) return
            val device = devices[0]
            // Only the first stored device counts, and any name other than the PAX one selects
            // Clover. For PAX the IP is also copied onto the shared enum constant.
            if (device.deviceName == PAX_S300) {
                currentPaymentDevice = PaymentDeviceEnum.PAX_S300
                PaymentDeviceEnum.PAX_S300.ipAddress = device.ipAddress
            } else {
                currentPaymentDevice = PaymentDeviceEnum.Clover
            }
        }

        fun getPaymentDevice(context: Context): PaymentDevice? {
            // Reads through SPTools.getPayDevice rather than getPaymentDevices; an empty result
            // gives null.
            val devices = SPTools.getPayDevice(context)
            return if (devices.size <= 0) null else devices[0]
        }
    }

    fun getPaymentType(): PaymentDeviceEnum {
        // Unknown platform codes fall back to PAX_S300. For CODE_PAY, only the exact name "CodePay
        // T2" selects CodePay, and any other name selects CodePayHand.
        return if (paymentPlatformType == PlatformType.PAX.value) {
            PaymentDeviceEnum.PAX_S300
        } else if (paymentPlatformType == PlatformType.CLOVER.value) {
            PaymentDeviceEnum.Clover
        } else if (paymentPlatformType == PlatformType.CODE_PAY.value) {
            if (deviceName == CodePay) {
                PaymentDeviceEnum.CodePay
            } else{
                PaymentDeviceEnum.CodePayHand
            }
        } else if (paymentPlatformType == PlatformType.IDTECH.value) {
            PaymentDeviceEnum.IDTech
        } else {
            PaymentDeviceEnum.PAX_S300
        }
    }

    /**
     * Declared in the body, so it is left out of the data class equals, hashCode, copy and
     * toString, and it starts as false.
     */
    var isOnline = false

}
