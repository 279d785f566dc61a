/*
 * Holds one shared composable lambda that renders LayoutUpsell with its argument fixed to true.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable

object ComposableSingletonsOrderConfirmScreenKt {
    internal val lambda1: @Composable () -> Unit = @Composable {
        LayoutUpsell(true)
    }
}
