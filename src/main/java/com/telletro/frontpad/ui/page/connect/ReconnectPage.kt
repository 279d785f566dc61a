/*
 * Renders a full-screen reconnect status page from a LinkState.Reconnect value. A centered icon
 * and headline switch between an in-progress look and a failed look based on isConnecting. Below
 * them sit a thin shadow strip and a version footer. The outer Box stacks a settings button over
 * the top-left corner of the content, and the system back gesture cannot leave the page.
 */
package com.telletro.frontpad.ui.page.connect

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.page.order.common.ButtonOpenSetting
import com.telletro.frontpad.ui.state.LinkState
import com.telletro.frontpad.ui.style.LinkingPageFooterText as linkingPageFooterText
import com.telletro.frontpad.ui.style.ReconnectPageBg as reconnectPageBg
import com.telletro.frontpad.ui.style.ReconnectPageHeadline as reconnectPageHeadline
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size5sp as size5sp
import com.telletro.frontpad.ui.widget.WidgetLoading

/**
 * Height of the gradient strip between the status area and the footer. With the stops below, the
 * upper half of this 2.25dp (about 1.1dp) stays fully transparent.
 */
private val reconnectFooterShadowHeight = 2.25.dp

@Composable
@Preview
private fun ReconnectPagePrev() {
    ReconnectPage(LinkState.Reconnect("", false)) { }
}

@Composable
fun ReconnectPage(
    state: LinkState.Reconnect,
    onCancel: () -> Unit,
) {
    // Both states use this size, so the spinner and the failure image fill the same 36dp square
    // and the headline does not shift when isConnecting flips.
    val iconSize = 36.dp
    // Back presses are consumed and ignored on this page.
    BackHandler { }
    // Children of this Box draw in declaration order, so the settings button declared last renders
    // over the column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(reconnectPageBg),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives this column all the height left after the shadow strip and the
            // footer. That pins those two to the bottom edge and vertically centers the status
            // content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each recomposition with a new state picks the branch. True shows the animated
                // reconnecting icon with its prompt, and false shows the static failure icon with
                // the connect_failed text.
                if (state.isConnecting) {
                    WidgetLoading(
                        Modifier.size(iconSize),
                        R.drawable.v_ic_reconnecting
                    )
                    Spacer(Modifier.height(24.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.prompt_reconnecting),
                        color = reconnectPageHeadline,
                        fontSize = size13sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.v_ic_reconnect_failed),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                    )
                    Spacer(Modifier.height(24.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.connect_failed),
                        color = reconnectPageHeadline,
                        fontSize = size13sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Vertical gradient from transparent at the top to 3% black at the bottom, passing
            // 1.2% at the 80% stop, which gives a faint shadow just above the footer.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(reconnectFooterShadowHeight)
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0.0f to Color.Transparent,
                                0.5f to Color.Transparent,
                                0.8f to Color.Black.copy(alpha = 0.012f),
                                1.0f to Color.Black.copy(alpha = 0.03f),
                            )
                        )
                    )
            )

            // The two literal values fill the format arguments of
            // connect_host_machine_version_text in the order given. Swapping them swaps their
            // places in the rendered text.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                text = stringResource(
                    R.string.connect_host_machine_version_text,
                    "1.0.2",
                    "V8.8.40",
                ),
                color = linkingPageFooterText,
                fontSize = size5sp,
                textAlign = TextAlign.Center,
            )
        }

        // Aligned TopStart within the outer Box and sized to a quarter of its width, independent
        // of the column layout beneath.
        ButtonOpenSetting(
            Modifier
                .fillMaxWidth(0.25f)
                .align(Alignment.TopStart)
        )
    }
}
