/*
 * Checks a pin against the server on behalf of MainModel, then makes the returned account current.
 * Held grants are released when the account changes, the account state flow is updated, and the
 * account is stored through SPTools before the callback gets true.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.manager.grants.GrantManager
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.flow.update
import kotlin.coroutines.suspendCoroutine

internal suspend fun MainModel.checkPinRequest(pin: String, callback: (Boolean) -> Unit) {

    val path = "shop/check/user"
    // common request fields added to every message
    val params = HashMap<String, String>().apply {
        putAll(mapOf("pin_code" to pin))
        put("app_id", "YOUR_APP_ID")
        put("msn", DeviceUtils.getSN())
        put("keep_time", "1")
    }
    val entity = suspendCoroutine<AccountEntity> {
        val callback = CheckPinCallback(it, path)
        SendToContentServer.sendData(path, params, callback)
    }
    LocalLog.d("MainModel", "checkPin: $entity")
    // a different account drops the grants held by the previous one
    if(accountState.value?.accountId != entity.accountId){
        GrantManager.release()
    }
    _accountState.update {
        entity
    }
    SPTools.saveAccountInfo(application, entity)
    // Runs only after state and storage are updated; an exception from the suspension skips all of
    // this and the callback.
    callback(true)
}
