/*
 * Clears id and mobile from the screen snapshot, keeps its other fields, and hands the result to
 * updateMemberInfoCacheWithAutoSendCode with NoOpAction, so no follow-up runs.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.MemberInfoCache

internal class ClearMemberAndSendCode(
    private val memberModel: OrderConfirmModel,
    private val memberInfo: State<MemberInfoCache>,
) : () -> Unit {
    override fun invoke() {
        memberModel.updateMemberInfoCacheWithAutoSendCode(
            loginIntegrationPageMemberInfo(memberInfo).copy(id = "", mobile = ""),
            NoOpAction,
        )
    }
}
