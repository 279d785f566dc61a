/*
 * Title text showing the localized continue string, with its font size fixed at 20 sp rather than
 * taken from a shared size.
 */
package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.widget.TitleText

@Composable
fun UpsellContinueText() {
    TitleText(
        text = stringResource(R.string.text_continue),
        fontSize = 20.sp,
    )
}
