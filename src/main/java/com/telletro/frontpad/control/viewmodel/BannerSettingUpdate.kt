/*
 * Returns a copy of the settings state with the banner setting replaced by the stored value,
 * keeping every other field as it was.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.BannerSettingVo
import com.telletro.frontpad.data.entity.SettingStateVo

private class BannerSettingUpdate(private val bannerSetting: BannerSettingVo) :
    (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(bannerSetting = bannerSetting)
    }
}
