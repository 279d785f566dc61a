/*
 * Draws the shared visual frame of the order-flow screens: a darkened full-screen background, a
 * top bar with a back icon, centered title and language switch, and a centered "powered by" footer
 * with a logo. Each composable takes its own modifier, so a screen can place it independently. The
 * private dimension constants keep spacing consistent between the pieces, and the top bar's icon
 * and title share one top inset.
 */
package com.telletro.frontpad.ui.page.order.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.widget.WidgetSwitchLanguage

/**
 * Used as both the back icon's start/top inset and the title's top inset, so the title's first
 * line starts level with the icon.
 */
private val OrderFlowTopStartPadding = 9.dp
/**
 * Wide enough that the centered title stays clear of the back icon (9dp inset plus 8dp) at the
 * start and of the language switch at the end.
 */
private val OrderFlowTitleHorizontalPadding = 44.dp
/**
 * Both insets are zero, so the language switch sits flush in the top-end corner;
 * orderFlowLanguagePadding is the only place they are applied.
 */
private val OrderFlowLangPaddingTop = 0.dp
private val OrderFlowLangPaddingEnd = 0.dp
private val OrderFlowFooterBottomPadding = 4.dp
private val OrderFlowPoweredByTextSp = 5.4.sp

@Composable
fun OrderFlowBackgroundLayer(modifier: Modifier = Modifier) {
    // Box draws its children in order, so the gradient below is painted over the image.
    Box(modifier.fillMaxSize()) {
        // Crop scales the image to cover the whole area while keeping its aspect ratio, and cuts
        // off whatever overflows.
        Image(
            painter = painterResource(id = R.drawable.order_add_bg_bottom),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Dims the image with black running from 52% opacity at the top to 62% at the bottom.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.52f),
                            Color.Black.copy(alpha = 0.62f),
                        ),
                    ),
                ),
        )
    }
}

@Composable
fun OrderFlowTopBar(
    title: String,
    onBack: () -> Unit,
    settingModel: SettingsModel,
    modifier: Modifier = Modifier,
    titleMaxLines: Int = 2,
) {
    // The three children overlap in one Box, pinned to top-start, top-center and top-end.
    Box(modifier.fillMaxWidth()) {
        // Padding comes before size, so the 8dp icon sits after the 9dp inset, and the click
        // modifier follows size, so it is attached to that 8dp area.
        Image(
            painter = painterResource(id = R.drawable.v_ic_back),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(start = OrderFlowTopStartPadding, top = OrderFlowTopStartPadding)
                    .align(Alignment.TopStart)
                    .size(8.dp)
                    .silenceClick(onClick = onBack),
            colorFilter = ColorFilter.tint(Color.White),
        )
        // With the default of two lines, longer titles are cut off after the second line.
        Text(
            text = title,
            modifier =
                Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .padding(top = OrderFlowTopStartPadding)
                    .padding(horizontal = OrderFlowTitleHorizontalPadding),
            color = Color.White,
            fontSize = size13sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = titleMaxLines,
        )
        WidgetSwitchLanguage(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .orderFlowLanguagePadding(),
            settingModel = settingModel,
        )
    }
}

/** Top and end inset applied to the language switch in the order flow. */
fun Modifier.orderFlowLanguagePadding(): Modifier =
    padding(top = OrderFlowLangPaddingTop, end = OrderFlowLangPaddingEnd)

/** "Powered by" prefix followed by the logo. */
@Composable
fun OrderFlowPoweredByFooter(modifier: Modifier = Modifier) {
    // The text and logo are centered together as one group and aligned on their vertical centers.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(bottom = OrderFlowFooterBottomPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.order_ad_powered_by_prefix),
            color = Color(0xFFA0A4B0),
            fontSize = OrderFlowPoweredByTextSp,
        )
        // FillBounds stretches the logo to exactly 27.67 by 6.75 dp, whatever the drawable's own
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ic_front_logo),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(start = 2.dp)
                    .width(27.67.dp)
                    .height(6.75.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
}
