/*
 * Reads the verification code from the screen's member snapshot on each call instead of caching
 * it.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache

internal class VerProvider(
    private val memberInfo: State<MemberInfoCache>,
) : () -> String {
    override fun invoke(): String = loginIntegrationPageMemberInfo(memberInfo).ver
}
