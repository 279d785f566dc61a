/*
 * Returns a copy of the settings state with the dine method replaced and all other settings
 * carried over unchanged.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.SettingStateVo

private class DineMethodUpdate(
    private val method: DineMethod
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(dineMethod = method)
    }
}
