/*
 * Builds a cache transform that sets gender on a copy of the given MemberInfoCache. Every other
 * field is left as it was.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.Gender
import com.telletro.frontpad.data.entity.MemberInfoCache

class GenderUpdate(
    private val gender: Gender
) : (MemberInfoCache) -> MemberInfoCache {
    override fun invoke(it: MemberInfoCache): MemberInfoCache {
        return it.copy(
            gender = gender
        )
    }
}
