/*
 * Holds fixed dp sizes: a dialog's width, height and footer shadow height.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.ui.unit.dp

object DialogSelectPrintDeviceSpec {

    val width = 198.dp
    val height = 225.dp

    val footerShadowHeight = 2.25.dp
}
