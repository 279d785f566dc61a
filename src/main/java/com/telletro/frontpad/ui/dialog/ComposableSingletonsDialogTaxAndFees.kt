/*
 * Holds one no-argument composable lambda, created once with the object, that renders the
 * btn_confirm string resource through SecondaryTitleText.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.widget.SecondaryTitleText

/**
 * ComposableSingletonsDialogTaxAndFees 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogTaxAndFees {
    internal val lambda_1: @Composable () -> Unit = {
        SecondaryTitleText(text = stringResource(id = R.string.btn_confirm))
    }
}
