/*
 * Shows the host-connection screen, choosing what to draw from the main model's link state. A
 * disconnected state shows an IP entry page with an on-screen numeric keypad, a reconnect state
 * shows ReconnectPage, and every other state shows a connecting animation with a cancel button.
 * ConnectPage collects linkState from LocalMainModel and sends user actions back to it: a typed IP
 * goes to doConnect, and cancel goes to backToManualConnect. The typed IP lives only in
 * composition state, seeded from the Disconnect state, and isValidIpAddress checks it after every
 * keystroke.
 */
package com.telletro.frontpad.ui.page.connect

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.ui.state.LinkState
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.style.LinkingPageBg as linkingPageBg
import com.telletro.frontpad.ui.style.LinkingPageButtonBg as linkingPageButtonBg
import com.telletro.frontpad.ui.style.LinkingPageCircleSurface as linkingPageCircleSurface
import com.telletro.frontpad.ui.style.LinkingPageDotBright as linkingPageDotBright
import com.telletro.frontpad.ui.style.LinkingPageFooterText as linkingPageFooterText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size10sp as size10sp
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size5sp as size5sp
import com.telletro.frontpad.ui.widget.NumericKeypad
import com.telletro.frontpad.ui.widget.NumericKeypadMode
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Height of the thin gradient strip that LinkingPage draws directly above its version footer.
 */
private val linkingFooterShadowHeight = 2.25.dp

/**
 * 连接页：未连接展示 [UnlinkPage]；重连状态展示 [ReconnectPage]；其余状态展示 [LinkingPage]。
 */
@Composable
fun ConnectPage() {
    val mainModel = LocalMainModel.current
    // collectAsState recomposes this page whenever linkState emits, so the shown subpage follows
    // the model without any manual refresh.
    val linkState by mainModel.linkState.collectAsState()
    // Binding the state to s lets each branch smart-cast it and pass the concrete Disconnect or
    // Reconnect instance to its subpage.
    when (val s = linkState) {
        is LinkState.Disconnect -> UnlinkPage(s) { ip ->
            LocalLog.d("ConnectPage", "do Connect ip=${ip}")
            // TextUtils.isEmpty is true for null or "". A connect request with nothing typed shows
            // a toast instead of reaching the model.
            if (TextUtils.isEmpty(ip)) {
                postEvent(EventToast.ToastResource(R.string.toast_input_ip))
            } else {
                mainModel.doConnect(ip, false)
            }
        }
        is LinkState.Reconnect -> ReconnectPage(s) {
            // The reconnect page and the linking page both cancel the same way, by returning the
            // model to manual connect.
            mainModel.backToManualConnect()
        }
        else -> LinkingPage {
            mainModel.backToManualConnect()
        }
    }
}

/**
 * 未连接主机：输入主机 IP 并发起连接。
 */
@Composable
private fun UnlinkPage(disconnect: LinkState.Disconnect, doConnect: (String) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1F242E)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keyed on disconnect, so the typed text is reset to that state's ip only when the
        // Disconnect key changes. Keystrokes made under the same key survive recomposition.
        var ip by remember (disconnect) { mutableStateOf(disconnect.ip) }
        // weight(1f) gives this column all height left over after the version footer, which keeps
        // the footer pinned to the bottom. The vertical scroll lets the title and keypad stay
        // reachable on screens too short to fit them.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(27.dp))
            Column(
                modifier = Modifier.width(225.9.dp),
                verticalArrangement = Arrangement.spacedBy(13.5.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.connect_host_machine_title),
                        color = Color.White,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = stringResource(R.string.connect_host_machine_subtitle),
                        color = Color.White,
                        fontSize = 6.3.sp,
                        fontWeight = FontWeight.Normal
                    )
                }


                Column(
                    modifier = Modifier.wrapContentHeight(),
                    verticalArrangement = Arrangement.spacedBy(15.75.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // IP 输入框：为空时显示提示文案
                    Box(
                        modifier = Modifier
                            .width(208.8.dp)
                            .height(27.dp)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(4.5.dp)
                            )
                            .padding(horizontal = 6.75.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The hint is shown only while nothing is typed. Once a digit is entered,
                        // the typed text replaces the hint in a larger black font.
                        if (ip.isEmpty()) {
                            Text(
                                text = stringResource(R.string.connect_host_machine_input_hint),
                                color = Color(0xFF8D95A9),
                                fontSize = 8.1.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        } else {
                            Text(
                                text = ip,
                                color = Color(0xFF000000),
                                fontSize = 12.6.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }


                    }
                    // Computed on each recomposition, so the value handed to the keypad mode
                    // follows every input or delete.
                    val isIpAvailable = isValidIpAddress(ip)
                    NumericKeypad(
                        mode = NumericKeypadMode.HostConnect(isIpAvailable) {
                            // The lambda captures ip as it was at this recomposition. Each
                            // keystroke recomposes, so the value sent to ConnectPage is the
                            // currently displayed text.
                            doConnect(ip)
                        },
                        keyBackgroundColor = Color.White.copy(alpha = 0.15f),
                        onInput = { v ->
                            ip += v
                        },
                        onDel = {
                            if (ip.isNotEmpty()) {
                                // Removes the last character. The isNotEmpty guard prevents
                                // substring(0, -1), which would throw on an empty string.
                                ip = ip.substring(0, ip.length - 1)
                            }
                        },
                    )
                }
            }

            Spacer(modifier = Modifier.height(27.dp))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 6.75.dp),
            contentAlignment = Alignment.Center
        ) {
            // The app and version strings are literals passed into the format resource.
            // LinkingPage's footer repeats the same pair, so both must be edited together to stay
            // in step.
            Text(
                text = stringResource(
                    R.string.connect_host_machine_version_text,
                    "1.0.2",
                    "V8.8.40"
                ),
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 5.4.sp
            )
        }
    }
}

private fun isValidIpAddress(ip: String): Boolean {
    val parts = ip.split(".")
    // split(".") keeps empty pieces, so a trailing or doubled dot still counts toward the part
    // total. The emptiness check below then rejects it.
    if (parts.size != 4) return false

    // The explicit digit check rejects signed text such as "+1" or "-0", which toIntOrNull would
    // otherwise parse to an in-range number.
    return parts.all { part ->
        part.isNotEmpty() &&
                part.all { it.isDigit() } &&   // 必须全是数字
                part.toIntOrNull()?.let { it in 0..255 } == true
    }
}

/**
 * Shows a phone-to-device connecting animation, a loading message and a cancel button that calls
 * onCancel, above the same version footer as the IP entry page.
 */
@Composable
fun LinkingPage(onCancel: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(linkingPageBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Takes all height above the footer and centres the animation, text and button vertically
        // in it.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Phone icon, animated dots, then device icon, left to right, spaced 10 dp apart.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                LinkingDeviceCircle(R.drawable.v_ic_phone)
                LinkingConnectingDots()
                LinkingDeviceCircle(R.drawable.v_ic_device_pos)
            }
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                text = stringResource(R.string.link_host_loading),
                color = Color.White,
                fontSize = size13sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Tapping this 135 by 22 dp rounded box invokes onCancel. ConnectPage wires it to
            // backToManualConnect.
            Box(
                modifier = Modifier
                    .width(135.dp)
                    .height(22.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(linkingPageButtonBg)
                    .silenceClick { onCancel() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.cancel_link),
                    color = Color.White,
                    fontSize = size10sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        // The top half of the strip is fully transparent, and it darkens to 3% black at the bottom
        // edge. This gives a faint divider just above the footer text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(linkingFooterShadowHeight)
                .background(
                    Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0f to Color.Transparent,
                            0.50f to Color.Transparent,
                            0.80f to Color.Black.copy(alpha = 0.012f),
                            1f to Color.Black.copy(alpha = 0.03f),
                        ),
                    ),
                ),
        )
        Text(
            text = stringResource(
                R.string.connect_host_machine_version_text,
                "1.0.2",
                "V8.8.40",
            ),
            color = linkingPageFooterText,
            fontSize = size5sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun LinkingDeviceCircle(iconRes: Int) {
    // A 40 dp circle holding a 26 dp icon. The white tint replaces the drawable's own colours so
    // both icons match.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(linkingPageCircleSurface),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}

/** 六个点：流水高亮。 */
@Composable
private fun LinkingConnectingDots() {
    // n sets both the number of dots drawn and the modulus of the phase cycle, so changing it
    // keeps the sweep covering every dot.
    val n = 6
    var phase by remember { mutableIntStateOf(0) }
    // Keyed on Unit, the loop starts once when the dots enter composition. It is cancelled when
    // they leave composition, and delay is the suspension point where that cancellation takes
    // effect.
    LaunchedEffect(Unit) {
        while (true) {
            delay(180)
            // phase steps 0, 1, …, 5, then back to 0, one step every 180 ms, so a full sweep takes
            // about 1.08 s.
            phase = (phase + 1) % n
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(n) { i ->
            val d = abs(i - phase)
            val alpha = when {
                d == 0 -> 1f
                d == 1 -> 0.5f
                else -> 0.2f
            }
            Box(
                modifier = Modifier
                    .size(4.dp)
                    .clip(CircleShape)
                    .background(linkingPageDotBright.copy(alpha = alpha)),
            )
        }
    }
}
