/*
 * Returns a copy of the settings state in which only the bind-table flag is set to the stored
 * value.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.SettingStateVo

private class BindTableUpdate(
    private val bindTable: Boolean,
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(bindTable = bindTable)
    }
}
