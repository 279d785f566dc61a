/*
 * Full-screen closed-state display: a cropped image over a white background, with the settings
 * button layered at the top-left corner.
 */
package com.telletro.frontpad.ui.page.order

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.page.order.common.ButtonOpenSetting
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel

@Composable
fun OutOfBusinessPage() {
    val settingModel = localSettingModel.current
    // Kept as State rather than delegated, so reads go through .value; each new settings emission
    // recomposes the image choice.
    val settingState = settingModel.settingState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // An empty or null closedImage falls back to the bundled drawable; otherwise Coil loads
        // that value asynchronously as the image model.
        Image(
            painter = if (TextUtils.isEmpty(settingState.value.closedImage))
                painterResource(R.drawable.bg_out_of_sale)
            else
                rememberAsyncImagePainter(settingState.value.closedImage),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Declared after the Image so it draws on top of it and stays reachable.
        ButtonOpenSetting(Modifier.align(Alignment.TopStart))
    }
}
