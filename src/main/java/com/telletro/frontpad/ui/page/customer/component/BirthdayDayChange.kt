/*
 * Turns a day string from an input field into a full BirthdayInfo. It copies the captured value,
 * so month and other fields stay as captured.
 */
package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.BirthdayInfo

class BirthdayDayChange(
    private val onValueChange: (BirthdayInfo) -> Unit,
    private val birthdayInfo: BirthdayInfo
) : (String) -> Unit {
    override fun invoke(day: String) {
        onValueChange(birthdayInfo.copy(day = day))
    }
}
