package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

/**
 * All content comes from EnterUserInfoPage; this screen passes no arguments.
 */
class EnterUserInfoScreen() : Screen{
    @Composable
    override fun Content() {
        EnterUserInfoPage()
    }
}
