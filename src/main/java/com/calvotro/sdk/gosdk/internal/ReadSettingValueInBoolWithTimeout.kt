/*
 * Reads a boolean merchant setting into ret within 100 ms; on timeout withTimeout throws and
 * ret.element stays unchanged.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.MerchantSettingName
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout

internal suspend fun GoSdkImpl.readSettingValueInBoolWithTimeout(
    settingName: MerchantSettingName,
    ret: Ref.ObjectRef<Boolean>
) {
    withTimeout(100) {
        ret.element = getMerchantSettingValueInBool(settingName)
    }
}
