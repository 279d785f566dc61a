/*
 * Holds two no-argument composable lambdas, each created once with the object and rendering a
 * resource-backed label through SecondaryTitleText, so callers can pass them to slots that take a
 * plain composable block.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.widget.SecondaryTitleText

/**
 * ComposableSingletonsDialogOrderNotes 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogOrderNotes {
    internal val lambda_1: @Composable () -> Unit = {
        SecondaryTitleText(
            text = stringResource(R.string.empty)
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        SecondaryTitleText(
            text = stringResource(R.string.save)
        )
    }
}
