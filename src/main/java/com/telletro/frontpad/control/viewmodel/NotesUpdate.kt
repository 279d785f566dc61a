/*
 * Returns a copy of the settings state in which only the notes switch is set to the stored value.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.SettingStateVo

private class NotesUpdate(
    private val enable: Boolean,
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(enableNotes = enable)
    }
}
