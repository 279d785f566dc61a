/*
 * Shows a bold 16sp label that reads the open-business or closed-business string, chosen by the
 * isOpen flag of the day value taken from curDayVo.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.Size16sp as size16sp
@Composable
internal fun RowScope.OpenCloseLabel(curDayVo: MutableState<BusinessDayVo>) {
    // Weight 1f makes the label take the row's remaining width next to the other items in the row.
    BoldText(
        modifier = Modifier.weight(1f),
        text = stringResource(
            id = if (getCurDayVo(
                    curDayVo
                ).isOpen
            ) R.string.open_business else R.string.close_business
        ),
        fontSize = size16sp
    )
}
