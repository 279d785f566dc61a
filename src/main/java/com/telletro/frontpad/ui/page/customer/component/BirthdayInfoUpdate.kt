/*
 * Builds a cache transform that replaces only the birthday on a MemberInfoCache. Every other field
 * is copied unchanged from the cache passed in.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.BirthdayInfo
import com.telletro.frontpad.data.entity.MemberInfoCache

class BirthdayInfoUpdate(
    private val birthdayInfo: BirthdayInfo
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache {
        return it.copy(
            birthdayInfo = birthdayInfo
        )
    }
}
