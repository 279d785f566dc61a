/*
 * Reads the birthday from the member info state on every call. Callers therefore get the current
 * cached value, not a snapshot taken at construction.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.BirthdayInfo
import com.telletro.frontpad.data.entity.MemberInfoCache

class BirthdayInfoGetter(
    private val memberInfoState: State<MemberInfoCache>
) : () -> BirthdayInfo {
    override fun invoke(): BirthdayInfo {
        return memberInfoState.value.birthdayInfo
    }
}
