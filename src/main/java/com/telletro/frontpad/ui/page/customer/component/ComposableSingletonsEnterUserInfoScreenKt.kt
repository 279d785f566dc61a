/*
 * Keeps one shared composable lambda in a static field that renders EnterUserInfoPage.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsEnterUserInfoScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit =
        {
            EnterUserInfoPage()
        }
}
