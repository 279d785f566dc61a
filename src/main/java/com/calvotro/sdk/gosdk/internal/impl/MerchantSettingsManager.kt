/*
 * Thin suspending wrapper over MerchantSettings that reads a merchant setting either as its raw
 * string value or as a Boolean.
 */
package com.calvotro.sdk.gosdk.internal.impl

import com.calvotro.sdk.gosdk.core.domain.utils.MerchantSettings
import com.calvotro.sdk.gosdk.model.MerchantSettingName

internal class MerchantSettingsManager(
    private val merchantSettings: MerchantSettings,
) {

    /**
     * The result is nullable because the setting's value itself may be null.
     */
    suspend fun getSettingValue(settingName: MerchantSettingName): String? {
        return merchantSettings.getMerchantSetting(settingName).value
    }

    suspend fun getSettingValueInBoolIfPossible(settingName: MerchantSettingName): Boolean {
        return merchantSettings.getBooleanSetting(settingName)
    }
}
