/*
 * Clears the mobile field by passing the model a ClearMobileCopy transform built from the page's
 * member info state.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.MemberInfoCache

class ClearMobile(
    private val memberModel: OrderConfirmModel,
    private val memberInfo: State<MemberInfoCache>
): () -> Unit {
    override fun invoke() = memberModel.updateMemberInfoCache(ClearMobileCopy(memberInfo))
}
