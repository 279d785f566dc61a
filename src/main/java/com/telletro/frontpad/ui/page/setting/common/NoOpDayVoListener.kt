/*
 * A BusinessDayVo callback that ignores its argument and does nothing.
 */
package com.telletro.frontpad.ui.page.setting.common

import com.telletro.frontpad.data.entity.BusinessDayVo

internal object NoOpDayVoListener : (BusinessDayVo) -> Unit {
    override fun invoke(p1: BusinessDayVo) {
    }
}
