/*
 * Builds a cache transform that sets first and last name from a UsernameVo.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.UsernameVo

class MemberNameUpdate(
    private val usernameVo: UsernameVo,
    private val memberInfoState: State<MemberInfoCache>
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache {
        // The copy starts from memberInfoState's current value, not from the cache argument. Its
        // other fields therefore come from the state at call time.
        return memberInfoState.value
            .copy(
                firstName = usernameVo.firstName,
                lastName = usernameVo.lastName
            )
    }
}
