package com.telletro.frontpad.ui.page.setting

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow

/**
 * Acts as the root screen of the settings navigator: it shows NewSettingContent and pushes
 * AboutScreen when the about action fires.
 */
class SettingScreen : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow fails when no navigator is provided; SettingPage supplies one.
        val navigator = LocalNavigator.currentOrThrow
        NewSettingContent(
            onOpenAbout = {
                navigator.push(AboutScreen())
            }
        )
    }
}
