package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.transfer.netty.LongNetManager
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.coroutineScope

private const val TAG = "MainRepository"

object MainRepository {
    /**
     * Does nothing while the long connection is down; devices are not queued, so a later call must
     * resend them.
     */
    suspend fun updatePaymentDevice(devices: List<PaymentDevice>) {
        coroutineScope {
            LocalLog.d(TAG, "updatePaymentDevice: ${LongNetManager.getInstance().isConnected()}")
            if(!LongNetManager.getInstance().isConnected()){
                return@coroutineScope
            }
            // Clover devices are not reported to the content server
            devices.forEach {
                // return@forEach only skips this device; the loop continues with the rest.
                if(it.deviceName == "Clover"){
                    return@forEach
                }
                val params = mutableMapOf<String, String>()
                // Each device is serialized whole and sent in its own request under the "data"
                // key.
                val data = GsonUtil.jsonToString(it)
                params["data"] = data

                TransferHelper.sendData(
                    "shop/update/paymentDevice",
                    params,
                )
            }
        }
    }
}
