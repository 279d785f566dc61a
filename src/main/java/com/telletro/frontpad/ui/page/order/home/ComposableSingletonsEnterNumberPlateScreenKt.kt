/*
 * Holds one shared composable lambda that only calls EnterNumberPlate with no arguments.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable

object ComposableSingletonsEnterNumberPlateScreenKt {
    internal val lambda1: @Composable () -> Unit = @Composable {
        EnterNumberPlate()
    }
}
