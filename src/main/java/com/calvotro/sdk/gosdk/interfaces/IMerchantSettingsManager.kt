/*
 * Declares how merchant settings are read by name, either as raw strings or as booleans when
 * convertible, and how merchant details are fetched from a coroutine.
 */
package com.calvotro.sdk.gosdk.interfaces

import com.calvotro.sdk.gosdk.model.MerchantDetails
import com.calvotro.sdk.gosdk.model.MerchantSettingName

interface IMerchantSettingsManager {
    /**
     * Both setting lookups may block, so callers must handle interruption.
     */
    @Throws(InterruptedException::class)
    fun getSettingValue(settingName: MerchantSettingName): String?
    @Throws(InterruptedException::class)
    fun getSettingValueInBoolIfPossible(settingName: MerchantSettingName): Boolean?
    suspend fun getMerchantDetails(): MerchantDetails?
}
