package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache

/**
 * Update function that clears the mobile number and keeps every other field of the member info.
 */
class ClearMobileCopy(
    private val memberInfo: State<MemberInfoCache>
): (MemberInfoCache) -> MemberInfoCache {
    // Copies the page's current member info rather than the passed value
    override fun invoke(it: MemberInfoCache): MemberInfoCache = memberInfo.loginRegisterPageMemberInfo.copy(mobile = "")
}
