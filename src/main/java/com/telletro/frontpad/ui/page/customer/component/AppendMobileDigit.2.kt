package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.MemberInfoCache

/**
 * Appends one keypad character to the mobile number; no length check is done here.
 */
class AppendMobileDigit(
    private val newChar: String
): (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache = it.copy(mobile = it.mobile + newChar)
}
