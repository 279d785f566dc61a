/*
 * Holds two no-argument composable lambdas, built once with the object and reused, that each show
 * a localized label through SecondaryTitleText.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.widget.SecondaryTitleText

/**
 * ComposableSingletonsDialogDelOrderGoods 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogDelOrderGoods {
    /**
     * stringResource resolves the label during composition, so it follows the current
     * configuration's locale.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SecondaryTitleText(
            text = stringResource(id = R.string.continue_deletion)
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        SecondaryTitleText(
            text = stringResource(id = R.string.not_delete)
        )
    }
}
