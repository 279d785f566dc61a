/*
 * Replaces the held day state with each BusinessDayVo it receives, by passing it to setCurDayVo.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.BusinessDayVo

internal class UpdateCurDayVo(private val curDayVo: MutableState<BusinessDayVo>) :
    (BusinessDayVo) -> Unit {
    override fun invoke(p1: BusinessDayVo) {
        setCurDayVo(curDayVo, p1)
    }
}
