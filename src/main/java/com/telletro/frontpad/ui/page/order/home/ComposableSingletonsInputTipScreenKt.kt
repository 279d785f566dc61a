/*
 * Holds one shared composable lambda that shows the amount_dollar string resource as NormalText in
 * color666.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.NormalText

object ComposableSingletonsInputTipScreenKt {
    internal val lambda1: @Composable () -> Unit = @Composable {
        // stringResource reads the string during composition, so the label follows configuration
        // changes such as locale.
        NormalText(text = stringResource(R.string.amount_dollar), color = color666)
    }
}
