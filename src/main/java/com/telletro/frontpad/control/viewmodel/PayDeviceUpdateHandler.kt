/*
 * Handles the result of a payment device step by hiding the loading indicator if one was shown,
 * then reporting a failure at once.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context
import com.telletro.frontpad.data.entity.PaymentDevice

private class PayDeviceUpdateHandler(private val showLoading: Boolean,
    private val model: SettingsModel,
    private val callback: (Boolean, String) -> Unit,
    private val context: Context,
    private val device: PaymentDevice) : (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, msg: String) {
        if (showLoading) {
            model.hideLoading()
        }
        if (!ok) {
            callback(false, msg)
            return
        }
        // On success the final answer comes from updateCurPayDevice, passed through the inner
        // wrapper.
        model.updateCurPayDevice(context, device, PayDeviceInnerCallback(callback))
    }
}
