/*
 * Fetches the shop's device list and emits only devices that still have printers of type 1 after
 * filtering. If the request or filtering fails, the error is logged and an empty list is emitted
 * instead.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<DeviceEntity>>.getAllPrintDevice() {
    val param = linkedMapOf<String, String>()
    // The key_list parameter is a JSON-encoded list holding the single value 1.
    param["key_list"] = GsonUtil.jsonToString(mutableListOf(1))

    try {
        var printers = TransferHelper.sendRequest<List<DeviceEntity>>(
            interfaceUrl = "shop/get/deviceList",
            params = param,
            keepTime = 1
        )
        // Keep only printers of type 1, then drop devices left without any printer
        printers.forEach { device ->
            device.printerEntityList = device.printerEntityList.filter {
                // The filter replaces each device's printer list in place, so the emitted entities
                // are modified.
                return@filter it.type == 1
            }
        }
        printers = printers.filter {
            return@filter it.printerEntityList.isNotEmpty()
        }
        emit(printers)
    } catch (e: Exception) {
        LocalLog.e("MainRepository", "getAllPrintDevice: ", e)
        emit(listOf())
    }
}
