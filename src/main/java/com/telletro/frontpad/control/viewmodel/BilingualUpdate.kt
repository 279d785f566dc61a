/*
 * Returns a copy of the settings state in which only the bilingual flag is set to the stored
 * value.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.SettingStateVo

private class BilingualUpdate(
    private val bilingual: Boolean
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(bilingual = bilingual)
    }
}
