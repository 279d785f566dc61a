/*
 * Stores the visitor info types in the settings state in their natural sorted order, so the stored
 * list does not depend on the order the types were given in.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.VisitorInfoType
import com.telletro.frontpad.data.entity.SettingStateVo

private class CustomerInfoTypeUpdate(
    private val types: List<VisitorInfoType>,
) : (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(visitorInfoTypes = types.sorted())
    }
}
