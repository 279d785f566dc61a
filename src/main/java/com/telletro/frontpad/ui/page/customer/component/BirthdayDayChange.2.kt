package com.telletro.frontpad.ui.page.customer.component

import com.telletro.frontpad.data.entity.BirthdayInfo

/**
 * Holds the birthday it was built from; each edit copies that snapshot with the new day.
 */
internal class BirthdayDayChange(
    private val onValueChange: (BirthdayInfo) -> Unit,
    private val birthdayInfo: BirthdayInfo
) : (String) -> Unit {
    override fun invoke(day: String) {
        onValueChange(birthdayInfo.copy(day = day))
    }
}
