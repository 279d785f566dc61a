/*
 * Holds one shared composable lambda with a RowScope receiver, so it fits a row slot, showing a
 * hardcoded literal label.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * ComposableSingletonsDialogConfirm 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogConfirm {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "显示")
    }
}
