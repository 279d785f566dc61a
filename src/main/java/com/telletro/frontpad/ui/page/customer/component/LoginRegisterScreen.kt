package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

/**
 * Only wraps LoginRegisterPage; new flows should use LoginIntegrationScreen.
 */
@Deprecated("旧登录页面, 已经过时, 请使用 LoginIntegrationScreen.kt")
class LoginRegisterScreen : Screen {
    @Composable
    override fun Content() {
        LoginRegisterPage()
    }
}
