package com.calvotro.giftcard

import android.content.Context
import com.calvotro.common.log.CommonLog
import com.calvotro.core.SettingName
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.merchant.props.MerchantProperties2
import com.calvotro.sdk.v3.merchant.Setting
import com.calvotro.sdk.v3.merchant.SettingsStore

/**
 * Utility to check if provided BIN is a gift card BIN or not.
 */
object GiftCardChecker {

    /**
     * Checks if an entered PAN is a gift card. The check only runs when the
     * [SettingName.CP_GC_GSG] setting is enabled: then the BINs listed under
     * [TerminalParams.Param.ALL_GIFT_CARD_BINS] are treated as gift card BINs.
     * Otherwise, the BIN is not considered to be a gift card.
     *
     * If the `entered` PAN is shorter than 6 digits, no BIN can be compared and the result is false.
     */
    fun isGiftCardBin(context: Context, entered: String, paramMap: Map<String, String>): Boolean {
        val settingsStore = SettingsStore(context)
        val cpGCGsg: List<Setting>? = settingsStore.getSettings(SettingName.CP_GC_GSG.name)
        // A missing setting list counts as disabled, and a list without the setting defaults to
        // false.
        val isCpGcGsgEnabled = cpGCGsg?.let {
            MerchantProperties2.of(cpGCGsg).getBoolean(SettingName.CP_GC_GSG.name, false)
        } ?: run {
            CommonLog.debug(GiftCardChecker::class.java, "settings ${SettingName.CP_GC_GSG.name} could not be loaded")
            false
        }

        return if (isCpGcGsgEnabled) {
            // The BIN list is split on ";" and matched exactly, so an entry with spaces or a
            // length other than six never matches. A missing param yields false.
            paramMap[TerminalParams.Param.ALL_GIFT_CARD_BINS.name]?.split(";")?.let { giftCardBins ->
                if (entered.length == 6) {
                    giftCardBins.contains(entered)
                } else if (entered.length > 6) {
                    // Only the first six characters of a longer PAN are compared, so
                    // "4111112222333344" matches a listed BIN "411111"; no digit check is made on
                    // them.
                    giftCardBins.contains(entered.substring(0, 6))
                } else {
                    false
                }
            } ?: run {
                false
            }
        } else {
            false
        }
    }
}
