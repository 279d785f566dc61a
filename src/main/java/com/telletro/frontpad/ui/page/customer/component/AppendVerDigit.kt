/*
 * Appends one keypad character to the verification code, with no length check done here.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.MemberInfoCache

internal class AppendVerDigit(
    private val newChar: String,
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache = it.copy(ver = it.ver + newChar)
}
