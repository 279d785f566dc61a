/*
 * Marks a composable for a light-mode preview in the IDE.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
annotation class AppLightPrev
