/*
 * Returns the gender held in the member info state. It reads the state at call time, so each call
 * sees the current cached value.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.Gender
import com.telletro.frontpad.data.entity.MemberInfoCache

class GenderGetter(
    private val memberInfoState: State<MemberInfoCache>
) : () -> Gender {
    override fun invoke(): Gender {
        return memberInfoState.value.gender
    }
}
