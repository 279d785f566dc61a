/*
 * Sends a new BirthdayInfo to the order-confirm model. It wraps the value in a BirthdayInfoUpdate
 * and hands that transform to updateMemberInfoCache.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.data.entity.BirthdayInfo

class BirthdayInfoUpdater(
    private val confirmModel: OrderConfirmModel
) : (BirthdayInfo) -> Unit {
    override fun invoke(birthdayInfo: BirthdayInfo) {
        confirmModel.updateMemberInfoCache(BirthdayInfoUpdate(birthdayInfo))
    }
}
