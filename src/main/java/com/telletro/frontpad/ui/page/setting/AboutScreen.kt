package com.telletro.frontpad.ui.page.setting

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

/**
 * Voyager screen wrapper so the about page can be pushed onto the settings navigator.
 */
class AboutScreen : Screen {
    @Composable
    override fun Content() {
        AboutPage()
    }
}
