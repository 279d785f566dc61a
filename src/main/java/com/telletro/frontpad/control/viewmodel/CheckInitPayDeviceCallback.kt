/*
 * Receives a card-reader status and message, logs them, then tells the caller whether payment can
 * go ahead, deciding by the configured device platform.
 */
package com.telletro.frontpad.control.viewmodel

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.payment1.PlatformType

internal class CheckInitPayDeviceCallback(private val deviceType: Int,
    private val callback: (canPay: Boolean, msg: String) -> Unit) :
    (CardReaderStatus?, String?) -> Unit {
    override fun invoke(cs: CardReaderStatus?, message: String?) {
        val msg = message.orEmpty()
        LocalLog.d("SettingsModel", "checkInitPayDevice: status=$cs ; msg=$msg")

        // PAX, Code Pay and IDTECH report true whatever the status is, and a device type matching
        // no branch gets no callback.
        if (deviceType == PlatformType.PAX.value) {
            callback(true, msg)
        } else if (deviceType == PlatformType.CLOVER.value) {
            // For Clover, a null or disconnected reader reports false and a ready reader reports
            // true; any other status calls back nothing.
            if (cs == null || cs is CardReaderStatus.Disconnected) {
                callback(false, msg)
            }
            if (cs is CardReaderStatus.Ready) {
                callback(true, msg)
            }
        } else if (deviceType == PlatformType.CODE_PAY.value) {
            callback(true, msg)
        } else if (deviceType == PlatformType.IDTECH.value) {
            callback(true, msg)
        }
    }
}
