package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache

/**
 * Appends one keypad character to the mobile number; no length check is done here.
 * Given the screen's state, takes id and mobile from that snapshot, not the incoming cache, so the
 * appended digit builds on the value shown on screen.
 */
internal class AppendMobileDigit(
    private val newChar: String,
    private val memberInfo: State<MemberInfoCache>? = null,
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache {
        val shown = memberInfo?.let { state -> loginIntegrationPageMemberInfo(state) } ?: it
        return it.copy(
            id = shown.id,
            mobile = shown.mobile + newChar,
        )
    }
}
