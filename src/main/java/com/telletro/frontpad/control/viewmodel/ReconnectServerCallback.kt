/*
 * Handles a reconnect result for hostIp. A bean completes the connection, while null turns a
 * current Reconnect state into Reconnect(hostIp, false) and leaves other states untouched.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.ui.state.LinkState

private class ReconnectServerCallback(
    private val model: MainModel,
    private val hostIp: String
) : (MerchantInfoBean?) -> Unit {

    override fun invoke(bean: MerchantInfoBean?) {
        if (bean != null) {
            model.onConnectSuccess(hostIp, bean)
        } else {
            if (model._linkState.value is LinkState.Reconnect) {
                model._linkState.value = LinkState.Reconnect(hostIp, false)
            }
        }
    }
}
