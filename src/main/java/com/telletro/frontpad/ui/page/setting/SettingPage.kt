/*
 * Starts a Voyager navigator with SettingScreen as its root, so settings screens push and pop
 * inside it.
 */
package com.telletro.frontpad.ui.page.setting

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator

@Composable
fun SettingPage() {
    Navigator(screen = SettingScreen())
}
