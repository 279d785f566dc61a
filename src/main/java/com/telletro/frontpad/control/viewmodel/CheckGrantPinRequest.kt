/*
 * Sends the pin to shop/check/user and suspends until CheckGrantPinCallback resumes. On success
 * the callback gets true and the account, while failures are thrown from here and never reach the
 * callback.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.suspendCoroutine

internal suspend fun checkGrantPinRequest(pin: String, callback: (Boolean, AccountEntity?) -> Unit) {
    val path = "shop/check/user"
    // common request fields added to every message
    val params = HashMap<String, String>().apply {
        putAll(mapOf("pin_code" to pin))
        put("app_id", "YOUR_APP_ID")
        put("msn", DeviceUtils.getSN())
        put("keep_time", "1")
    }
    val entity = suspendCoroutine<AccountEntity> {
        val callback = CheckGrantPinCallback(it, path)
        SendToContentServer.sendData(path, params, callback)
    }
    // Reached only when the server answered with success.
    callback(true, entity)
}
