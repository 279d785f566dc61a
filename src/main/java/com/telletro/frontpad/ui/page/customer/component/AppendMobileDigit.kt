package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache

/**
 * Takes id and mobile from the state snapshot, not the incoming cache, so the appended digit
 * builds on the value shown on screen.
 */
internal class AppendMobileDigit(
    private val newChar: String,
    private val memberInfo: State<MemberInfoCache>,
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache =
        it.copy(
            id = loginIntegrationPageMemberInfo(memberInfo).id,
            mobile = loginIntegrationPageMemberInfo(memberInfo).mobile + newChar,
        )
}
