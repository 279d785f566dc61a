/*
 * Shows a full-screen lost-connection notice: an illustration, a bold heading, a centred
 * explanation and a Retry button stacked top-down, with a settings button placed in the top-left
 * corner. Back presses are consumed, so the user cannot navigate away from this page. A preview
 * renders the page inside the app theme and supplies the MainModel that the page reads from a
 * composition local.
 */
package com.telletro.frontpad.ui.page.connect

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.ui.page.order.common.ButtonOpenSetting
import com.telletro.frontpad.ui.state.LocalMainModel as localMainModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size21sp as size21sp
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.YellowButton

@Preview
@Composable
private fun NavErrorPagePrev() {
    AppTheme {
        // The page reads MainModel through localMainModel, so the preview has to provide one
        // itself; the cast assumes the preview context's applicationContext is an Application.
        CompositionLocalProvider(localMainModel provides MainModel(LocalContext.current.applicationContext as Application)) {
            NavErrorPage()
        }
    }
}

@Composable
internal fun NavErrorPage() {
    val model: MainModel = localMainModel.current
    // Swallows back presses so the page cannot be left.
    BackHandler {}
    // Box children overlap: the settings button is drawn at the top-left, and the full-size column
    // is laid over the same area after it.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    )
    {
        ButtonOpenSetting()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val imgSize = 317.dp

            // Modifier order matters here: fillMaxWidth(0.7f) sets the width to 70% of the column,
            // and aspectRatio(1f) then makes the box square. For example, a 1000dp-wide column
            // gives a 700dp square, and the 60dp top padding is taken from inside that square.
            Image(
                painter = painterResource(R.drawable.bg_lost_connection),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .aspectRatio(1f)
                    .padding(top = 60.dp)
                    .size(imgSize))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BoldText(text = "Internet Connection Lost", fontSize = size21sp)
                // The hard line breaks together with centre alignment fix where the lines wrap.
                // Narrow screens can still wrap the lines further.
                Text(text =
                "The Kiosk has lost its internet connection.\n" +
                " Please check the network or wired connection, \n" +
                "or attempt to reboot the system. If you require \n" +
                "assistance with reconnecting, please contact \n" +
                "technical support.",
                fontSize = size17sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                    modifier = Modifier.padding(top = 10.dp)
            )
            }


            YellowButton(text = "Retry", onClick = {
            }, modifier = Modifier.padding(top = 44.dp))
        }


    }
}
