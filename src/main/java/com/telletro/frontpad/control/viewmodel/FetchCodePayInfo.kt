/*
 * Fetches the shop's code-pay info by shopId, passes each response's data (which may be null) to
 * saveCodePayInfo, and only logs any exception.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun MainModel.fetchCodePayInfo(shopInfo: MerchantInfoBean) {
    try {
        // flowOn moves only the upstream request onto IO, so saving runs in the caller's context.
        HttpHelper.getApiService().getCodePayInfo(shopInfo.shopId)
            .flowOn(Dispatchers.IO)
            .collectLatest { data ->
                saveCodePayInfo(data?.data)
            }
    } catch (e: Exception) {
        LocalLog.i("MainModel", "${e.message} ")
    }
}
