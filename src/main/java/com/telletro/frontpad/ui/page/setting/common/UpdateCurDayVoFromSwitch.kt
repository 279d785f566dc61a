/*
 * Has the same body as UpdateCurDayVo and passes each BusinessDayVo it receives to setCurDayVo.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.BusinessDayVo

internal class UpdateCurDayVoFromSwitch(private val curDayVo: MutableState<BusinessDayVo>) :
    (BusinessDayVo) -> Unit {
    override fun invoke(p1: BusinessDayVo) {
        setCurDayVo(curDayVo, p1)
    }
}
