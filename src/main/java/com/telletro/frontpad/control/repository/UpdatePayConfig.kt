/*
 * Requests the payment settings from shop/query/tip and stores the reply as MainRepository's pay
 * config. A failed request throws before anything is stored.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.suspendCoroutine

suspend fun updatePayConfig() {
    val map = hashMapOf(
        "app_id" to "YOUR_APP_ID",
        "msn" to DeviceUtils.getSN(),
    ).apply {
        this["keep_time"] = "1"
    }

    val paymentSettings = suspendCoroutine<PaymentSettingsBean?> {
        SendToContentServer.sendData(
            "shop/query/tip",
            map,
            PaymentSettingsCallback(it, "shop/query/tip")
        )
    }

    // A success without a payload stores null here, unlike the reset.
    MainRepository._payConfig.value = paymentSettings
}
