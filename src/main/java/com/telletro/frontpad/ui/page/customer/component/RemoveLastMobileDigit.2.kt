package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.util.ext.removeLast

/**
 * Backspace on the mobile number; what happens on an empty string follows removeLast.
 */
object RemoveLastMobileDigit: (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache = it.copy(mobile = it.mobile.removeLast())
}
