/*
 * Parses track-2-equivalent data once, at construction, into BIN, last four digits, expiry,
 * service code and PAN length; when neither the raw text nor its hexToString form matches, every
 * field keeps its default.
 */
package com.calvotro.sdk.gosdk.service.util

import com.calvotro.common.payment.CardData
import java.util.regex.Matcher

internal class EmvTrack2Equivalent(track2EquivalentData: String?) {

    var panLength: Int = 0
    var first6: String? = null
    var last4: String? = null
    var serviceCode: String? = null
    var expireYear: String? = null
    var expireMonth: String? = null

    init {
        parse(track2EquivalentData)
    }

    private fun parse(iccMaskedEmv57: String?) {
        if (iccMaskedEmv57 == null) return
        val matcher = EMV_TRACK2_EQUIVALENT_PATTERN.matcher(iccMaskedEmv57)
        if (matcher.find()) {
            capture(matcher)
        } else {
            // Retry runs only when the raw input has no match.
            val converted = CardData.hexToString(iccMaskedEmv57)
            val secondTry = EMV_TRACK2_EQUIVALENT_PATTERN.matcher(converted)
            if (secondTry.find()) {
                capture(secondTry)
            }
        }
    }

    private fun capture(m: Matcher) {
        first6 = m.group(1)
        val maskedPan = m.group(2)
        last4 = m.group(3)
        expireYear = m.group(4)
        expireMonth = m.group(5)
        serviceCode = m.group(6)
        if (first6 != null && maskedPan != null && last4 != null) {
            // E.g. 123456FFFFFF7890D2512201 gives first6 123456, last4 7890, expiry 25/12, service
            // code 201 and length 6+6+4=16.
            panLength = first6!!.length + maskedPan.length + last4!!.length
        }
    }
}
