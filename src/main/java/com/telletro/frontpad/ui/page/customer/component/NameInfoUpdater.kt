/*
 * Sends edited names to the order-confirm model as a MemberNameUpdate. It passes memberInfoState
 * along because that transform copies from the state's current value.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.UsernameVo

class NameInfoUpdater(
    private val confirmModel: OrderConfirmModel,
    private val memberInfoState: State<MemberInfoCache>
) : (UsernameVo) -> Unit {
    override fun invoke(usernameVo: UsernameVo) {
        confirmModel.updateMemberInfoCache(MemberNameUpdate(usernameVo, memberInfoState))
    }
}
