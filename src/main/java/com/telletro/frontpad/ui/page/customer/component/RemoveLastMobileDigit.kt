package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.util.ext.removeLast

/**
 * Backspace on the mobile number; what happens on an empty string follows removeLast.
 * Given the screen's state, builds on the mobile value from that snapshot, not the incoming cache,
 * so it stays in line with the screen.
 */
internal class RemoveLastMobileDigit(
    private val memberInfo: State<MemberInfoCache>? = null,
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache =
        it.copy(mobile = (memberInfo?.let { state -> loginIntegrationPageMemberInfo(state) } ?: it).mobile.removeLast())
}
