/*
 * Reports the device app version through the repository, running the request on IO and discarding
 * every emitted value.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun MainModel.uploadDeviceAppVersion(reqInfo: ReqUploadDevicesAppVersionInfo) {
    // Flow errors are swallowed by catch, so this try only logs exceptions raised outside it, such
    // as from getRepository or from building the flow.
    try {
        SingletonFactory.getRepository().uploadDeviceAppVersion(reqInfo)
            .flowOn(Dispatchers.IO)
            .catch { }
            .collectLatest { }
    } catch (e: Exception) {
        LocalLog.i("MainModel", "${e.message} ")
    }
}
