/*
 * Drops the last verification code character from the incoming cache; empty-string behavior
 * follows removeLast.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.util.ext.removeLast

internal object RemoveLastVerDigit : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache = it.copy(ver = it.ver.removeLast())
}
