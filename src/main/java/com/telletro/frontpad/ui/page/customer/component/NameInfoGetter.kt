/*
 * Returns the member's name info from the cached state at call time. It builds the UsernameVo
 * through the cache's getNameInfo.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.UsernameVo

class NameInfoGetter(
    private val memberInfoState: State<MemberInfoCache>
) : () -> UsernameVo {
    override fun invoke(): UsernameVo {
        return memberInfoState.value.getNameInfo()
    }
}
