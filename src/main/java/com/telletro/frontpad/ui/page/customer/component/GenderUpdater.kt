/*
 * Sends a chosen Gender to the order-confirm model by passing a GenderUpdate transform to
 * updateMemberInfoCache.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.Gender

class GenderUpdater(
    private val confirmModel: OrderConfirmModel
) : (Gender) -> Unit {
    override fun invoke(gender: Gender) {
        confirmModel.updateMemberInfoCache(GenderUpdate(gender))
    }
}
