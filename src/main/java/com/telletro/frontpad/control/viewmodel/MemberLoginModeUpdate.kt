/*
 * Returns a copy of the settings state with the member login mode replaced by the stored value and
 * all other fields kept.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.MemberLoginMode
import com.telletro.frontpad.data.entity.SettingStateVo

private class MemberLoginModeUpdate(private val memberLoginMode: MemberLoginMode) :
    (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(memberLoginMode = memberLoginMode)
    }
}
