/*
 * Reads the current ver value from the page's member info state each time it is invoked.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.data.entity.MemberInfoCache

class CodeOfMemberInfo(
    private val memberInfo: State<MemberInfoCache>
): () -> String {
    override fun invoke(): String = memberInfo.loginRegisterPageMemberInfo.ver
}
