/*
 * Decides whether a newly fetched banner setting should be saved, and whether it should be shown
 * straight away. Nothing runs unless settingsModel.mResDownloadScreenPhoto is set. The update time
 * of b is compared against remoteTime and against the local banner modify time.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.BannerSpeedMode
import com.telletro.frontpad.data.entity.MerchantSettingBean
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.time.TimeUtils

internal class UpdateScreenPhotoCoroutine(
    private val settingsModel: SettingsModel,
    private val remoteTime: Long,
    private val b: MerchantSettingBean,
    private val bannerSpeed: BannerSpeedMode,
    private val lst: MutableList<String>
) {
    fun update() {
        if (settingsModel.mResDownloadScreenPhoto) {
            var applyImageDirectly = false
            LocalLog.i("SettingsModel", "updateScreenPhoto71")
            val localbtime: Long = settingsModel._settingState.value.bannerSetting.bannerModifyTime
            LocalLog.i(
                "SettingsModel", "localtime=" + TimeUtils.getDateTimeString(localbtime) + ", remotetime=" + TimeUtils.getDateTimeString(
                    remoteTime
                ) + ",newremotetime=" + TimeUtils.getDateTimeString(b.updateTime) + ", " + (b.updateTime - localbtime)
            )
            // The banner is shown at once only if it differs from remoteTime and is newer than the
            // local one. For example, with local 100 and remoteTime 150, b at 200 qualifies, but b
            // at 150 or at 90 does not.
            if (b.updateTime != remoteTime && b.updateTime > localbtime) {
                applyImageDirectly = true
            }
            // Any time that differs from remoteTime is saved, even if it is older than the local
            // one, so b at 90 is stored but not shown.
            if (b.updateTime != remoteTime) {
                settingsModel.saveRemoteBannerSetting(
                    b.updateTime, bannerSpeed,
                    b.kioskMode, lst
                )
            }
            // The refresh runs after the save, and only in the case flagged above.
            if (applyImageDirectly) {
                settingsModel.refreshADPage()
            }
        }
    }

}
