/*
 * Returns a copy of the settings state with the examine type replaced by the stored value and all
 * other fields kept.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.ExamineType
import com.telletro.frontpad.data.entity.SettingStateVo

private class ExamineTypeUpdate(
    private val examineType: ExamineType
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(examineType = examineType)
    }
}
