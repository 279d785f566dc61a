/*
 * Draws the localized select-spec string as bold text, using the shared hint font size instead of
 * a local value.
 */
package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.SizeHint as sizeHint

@Composable
fun SelectSpecLabel() {
    BoldText(
        text = stringResource(R.string.select_spec),
        fontSize = sizeHint,
    )
}
