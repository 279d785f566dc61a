/*
 * Wraps an add-payment callback: on success it records the card reader serial number on the
 * device, then forwards the result and message.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice

private class InnerAddPaymentCallback(private val device: PaymentDevice,
    private val callback: (Boolean, msg: String) -> Unit) :
    (Boolean, String, CardResultBean?) -> Unit {
    override fun invoke(ok: Boolean, msg: String, data: CardResultBean?) {
        // On failure the device's serial stays as it was, while a success with null data sets it
        // to null.
        if (ok) {
            device.cardDeviceSN = data?.cardDeviceSN
        }
        callback(ok, msg)
    }
}
