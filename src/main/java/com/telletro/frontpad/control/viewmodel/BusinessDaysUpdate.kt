/*
 * Returns a copy of the settings state whose business-day list is replaced; the same list object
 * given here goes into the new state.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.data.entity.SettingStateVo

private class BusinessDaysUpdate(
    private val businessTimeList: List<BusinessDayVo>,
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(businessTimeList = businessTimeList)
    }
}
