/*
 * Returns a copy of the settings state with the business-time switch and its time limit set
 * together, so the two are never updated apart.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.data.entity.TimeLimitVo

private class BusinessTimeUpdate(
    private val enable: Boolean, private val limitVo: TimeLimitVo,
) :
    (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(enableBusinessTime = enable, businessTime = limitVo)
    }
}
