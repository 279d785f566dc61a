/*
 * Turns a month string into a full BirthdayInfo copied from the captured value and passes it on.
 * Day and other fields stay as captured.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.BirthdayInfo

class BirthdayMonthChange(
    private val onValueChange: (BirthdayInfo) -> Unit,
    private val birthdayInfo: BirthdayInfo
) : (String) -> Unit {
    override fun invoke(month: String) {
        onValueChange(birthdayInfo.copy(month = month))
    }
}
