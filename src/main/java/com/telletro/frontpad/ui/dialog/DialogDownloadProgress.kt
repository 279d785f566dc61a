/*
 * Shows a modal dialog at 60% of the available width, holding a bold title and a progress bar fed
 * from progress.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.widget.WidgetProgress

// 安装包下载进度（0..100），下载中不可关闭
@Composable
fun DialogDownloadProgress(progress: Int) {
    // onDismiss is empty, so a dismiss request changes nothing here, and removing the dialog is
    // left to the caller.
    BaseComposeDialog(modifier = Modifier.fillMaxWidth(0.6f), dismissOutside = false, onDismiss = {}) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BoldText(text = stringResource(R.string.apk_fle_downloading))
            // The Int is passed unscaled, so 42 becomes 42f, not 0.42f.
            WidgetProgress(progress = progress.toFloat())
        }
    }
}
