/*
 * Sends order-server requests over the Netty transfer layer and keeps one table id between a
 * successful check and its release. checkTableStatus calls TransferHelper directly, while
 * releaseTableLock and getSpendFreeList go through send, which adds fixed app_id, msn and
 * keep_time entries and turns each reply into either data or an error for one callback.
 */
package com.telletro.frontpad.control.api

import com.evrivex.clientlib.Constant
import com.evrivex.clientlib.NetCallback
import com.evrivex.clientlib.ResponseProtocol
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.util.DeviceUtils

/**
 * Order-server calls over the project's Netty client; the table checked last stays locked for
 * this pad until releaseTableLock.
 */
object NettyApiService {
    @Volatile
    private var lockedTableId: String? = null

    suspend fun checkTableStatus(tableId: String?): Boolean {
        val result = TransferHelper.sendData<Boolean?>(Constant.LABEL_SHOP_CHECK_ORDER_HOLDER, mapOf("id" to (tableId ?: "")))
        // Only a true reply records the id; false or null leaves any earlier id in place, and a
        // null tableId, sent as an empty id, records null.
        if (result == true) lockedTableId = tableId
        return result == true
    }

    fun releaseTableLock() {
        val tableId = lockedTableId ?: return
        // Cleared before sending, so a second call finds nothing and returns; the server's reply
        // is ignored.
        lockedTableId = null
        send<Any?>(Constant.LABEL_SHOP_UPDATE_ORDER_HOLDER, mapOf("id" to tableId)) { _, _ -> }
    }

    fun getSpendFreeList(callback: (Throwable?, List<SpendFreeSettingEntity>) -> Unit) {
        send<List<SpendFreeSettingEntity>?>(Constant.LABEL_SHOP_GET_SPEND_FREE_LIST, emptyMap()) { t, list ->
            callback(t, list ?: emptyList())
        }
    }

    // Reified so that the callback's generic type carries T, which NetClient parses the reply into.
    private inline fun <reified T> send(label: String, params: Map<String, String>, crossinline callback: (Throwable?, T?) -> Unit) {
        // Copies params so the caller's map is untouched; the fixed keys below overwrite
        // same-named entries.
        val map = HashMap(params)
        map["app_id"] = "YOUR_APP_ID"
        map["msn"] = DeviceUtils.getSN()
        map["keep_time"] = "1"
        SendToContentServer.sendData(label, map, object : NetCallback<ResponseProtocol<T>> {
            override fun onResult(data: ResponseProtocol<T>) {
                // A reply that is not a success becomes a CustomException carrying its msg, with
                // null data.
                if (data.isSuccess()) callback(null, data.data) else callback(CustomException(data.msg), null)
            }

            override fun onFail(e: Throwable?) {
                callback(e ?: RuntimeException("send $label error"), null)
            }

            override fun onComplete() {
            }
        })
    }
}
