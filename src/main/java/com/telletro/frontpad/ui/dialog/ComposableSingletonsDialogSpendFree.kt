package com.telletro.frontpad.ui.dialog

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

/**
 * ComposableSingletonsDialogSpendFree 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogSpendFree {
    // 空的指示器
    internal val lambda_1: @Composable (List<TabPosition>) -> Unit = { _ ->
    }

    // 空的分隔线
    internal val lambda_2: @Composable () -> Unit = {
    }
}
