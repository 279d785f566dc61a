/*
 * Holds one shared RowScope composable lambda for a row-receiving slot; its label is a hardcoded
 * literal, not a localized resource.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * ComposableSingletonsDialogNoOperation 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogNoOperation {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "显示弹窗")
    }
}
