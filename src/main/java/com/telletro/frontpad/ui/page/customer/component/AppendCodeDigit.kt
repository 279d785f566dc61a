/*
 * Transform for the member info cache that returns a copy with newChar appended to ver.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.MemberInfoCache

class AppendCodeDigit(
    private val newChar: String
): (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache = it.copy(ver = it.ver + newChar)
}
