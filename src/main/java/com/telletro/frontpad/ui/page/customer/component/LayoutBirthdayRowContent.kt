/*
 * Lays out month and day as two equal-width number inputs in a row, each capped at two characters.
 * Edits go to BirthdayMonthChange or BirthdayDayChange, each built from the current BirthdayInfo
 * and the caller's callback.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.BirthdayInfo
import com.telletro.frontpad.ui.widget.WidgetPureNumberInput

/**
 * As a RowScope extension it can give each input weight(1f), splitting the row width evenly.
 */
@Composable
internal fun RowScope.LayoutBirthdayRowContent(
    birthdayInfo: BirthdayInfo,
    onValueChange: (BirthdayInfo) -> Unit
) {
    // remember is keyed on both birthdayInfo and onValueChange, so the handler is rebuilt whenever
    // either changes.
    WidgetPureNumberInput(
        modifier = Modifier.weight(1f),
        value = birthdayInfo.month,
        maxLength = 2,
        hint = stringResource(id = R.string.month),
        onValueChange = remember(birthdayInfo, onValueChange) { BirthdayMonthChange(onValueChange, birthdayInfo) }
    )
    WidgetPureNumberInput(
        modifier = Modifier.weight(1f),
        value = birthdayInfo.day,
        maxLength = 2,
        hint = stringResource(id = R.string.day),
        onValueChange = remember(birthdayInfo, onValueChange) { BirthdayDayChange(onValueChange, birthdayInfo) }
    )
}
