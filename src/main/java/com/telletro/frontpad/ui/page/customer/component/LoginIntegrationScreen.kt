package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.screen.Screen

/**
 * Holds only the two flags, so a screen can be rebuilt from them alone; both default to false.
 */
class LoginIntegrationScreen(
    val isFirstLogin: Boolean = false,
    val isAutoShowMemberBenefits: Boolean = false
) : Screen {
    @Composable
    override fun Content() {
        LoginIntegrationPage(
            isFirstLogin = isFirstLogin,
            isAutoShowMemberBenefits = isAutoShowMemberBenefits
        )
    }
}
