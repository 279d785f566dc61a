package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.util.ext.removeLast

/**
 * Builds on the mobile value from the state snapshot, not the incoming cache, so it stays in line
 * with the screen.
 */
internal class RemoveLastMobileDigit(
    private val memberInfo: State<MemberInfoCache>,
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache =
        it.copy(mobile = loginIntegrationPageMemberInfo(memberInfo).mobile.removeLast())
}
