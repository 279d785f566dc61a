/*
 * Payment methods, each pairing a numeric code with a title string and a display string resource.
 */
package com.telletro.frontpad.data.entity

import androidx.annotation.StringRes
import com.telletro.frontpad.R

/**
 * Payment method
 */
enum class PayMethod(
    val value: Short,
    val methodTitle: String,
    @StringRes val desc: Int
) {
    BANK_CARD(
        6, "&_&_Swipe_Bank_Card",
        R.string.bank_card
    ),
    CASH(
        1, "&_&_Cash",
        R.string.cash
    ),
}
