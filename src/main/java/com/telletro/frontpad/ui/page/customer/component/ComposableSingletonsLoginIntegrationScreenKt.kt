/*
 * Keeps one shared composable lambda in a static field that renders LoginIntegrationPage.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsLoginIntegrationScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit =
        {
            LoginIntegrationPage()
        }
}
