/*
 * Turns terminal parameter flags and the merchant's stored pin pad type into a lowercase
 * PinLayoutMode name. getPinPadMode reads the randomized and alpha flags from the terminal
 * parameter map, asks readPadType for the alpha device kind, and picks a layout from the
 * combination. The alpha layouts are used only when the alpha flag is set and a pad type could be
 * read.
 */
package com.calvotro.payment.converter2

import com.calvotro.common.log.CommonLog
import com.calvotro.core.SettingName
import com.calvotro.core.api.terminal.fd40.TerminalParams.Param
import com.calvotro.payment.pinlayout.PinLayoutMode
import com.calvotro.util.AlphaDeviceKind
import com.calvotro.merchant.props.MerchantProperties2

class PinPadConfig(
    private val terminalParams: Map<String, String>,
    private val settings: MerchantProperties2
) {

    fun getPinPadMode(): String {
        var pinPadMode: PinLayoutMode?
        val isRandomizedPin = terminalParams.containsKey(Param.RND_PINPAD_ENABLED.name) &&
                "1" == terminalParams[Param.RND_PINPAD_ENABLED.name]
        val isAlphaPin = terminalParams.containsKey(Param.ALPHA_PIN_PAD_ENABLED.name) &&
                "1" == terminalParams[Param.ALPHA_PIN_PAD_ENABLED.name]
        val padType = readPadType(settings)
        if (isAlphaPin && padType != null) {
            // Example: alpha flag "1", randomized flag "1" and type ALPHA_E161 select
            // RANDOMIZED_ALPHA_E161, returned as "randomized_alpha_e161".
            pinPadMode = when (padType) {
                AlphaDeviceKind.ALPHA_E161 -> if (isRandomizedPin) PinLayoutMode.RANDOMIZED_ALPHA_E161 else PinLayoutMode.REGULAR_ALPHA_E161
                AlphaDeviceKind.ALPHA_COMMON_ATM -> if (isRandomizedPin) PinLayoutMode.RANDOMIZED_ALPHA_COMMON_ATM else PinLayoutMode.REGULAR_ALPHA_COMMON_ATM
                else -> null
            }
        } else {
            pinPadMode = if (isRandomizedPin) PinLayoutMode.RANDOMIZED else PinLayoutMode.REGULAR
        }
        return pinPadMode!!.name.lowercase()
    }

    private fun readPadType(settings: MerchantProperties2): AlphaDeviceKind? {
        val padType = settings.getString(SettingName.PIN_PAD_TYPE.name, null)
        // A missing setting and a name that matches no AlphaDeviceKind constant both reach the
        // catch and return null, which sends getPinPadMode to the plain REGULAR or RANDOMIZED
        // layouts.
        return try {
            AlphaDeviceKind.valueOf(padType!!)
        } catch (e: Exception) {
            CommonLog.debug(javaClass, "Failed to parse PadType=$padType")
            null
        }
    }
}
