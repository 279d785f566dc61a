package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.Composable

/**
 * Takes a dismiss callback but renders nothing, so the callback is never invoked.
 */
@Composable
fun SettingDishMenus(onDismiss: () -> Unit = {}) {
}
