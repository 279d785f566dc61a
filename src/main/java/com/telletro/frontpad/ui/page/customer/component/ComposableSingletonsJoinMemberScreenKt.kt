/*
 * Keeps one shared static composable lambda rendering JoinMemberPage with onJoin and onSkip
 * callbacks that do nothing.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsJoinMemberScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit =
        {
            JoinMemberPage(
                onJoin = {},
                onSkip = {},
            )
        }
}
