/*
 * Shows a fixed-size white card dialog with a waiter icon, a localized message and two
 * side-by-side buttons: the left one calls onUnlockClick and the right one calls onDismiss. All
 * three texts come from StringResourceUtil.getStringByLocale, using the locale collected from the
 * SettingsModel in LocalSettingModel. When appLocale emits a new value, the dialog recomposes and
 * looks the strings up again. The preview renders the dialog with callbacks that do nothing.
 */
package com.telletro.frontpad.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.util.StringResourceUtil

/**
 * Design-time rendering only; both callbacks are empty, so neither button has any effect here.
 */
@Preview(showBackground = true)
@Composable
private fun DialogMenuLockPre() {
    DialogMenuLock(
        onDismiss = {
        },
        onUnlockClick = {

        },
    )
}

@Composable
fun DialogMenuLock(
    onDismiss: () -> Unit,
    onUnlockClick: () -> Unit,
) {
    // Reads the SettingsModel supplied by an ancestor through LocalSettingModel; this composable
    // holds no state of its own.
    val settingModel: SettingsModel = LocalSettingModel.current

    // Each new locale emitted by appLocale triggers a recomposition, so the message and both
    // button labels switch language together.
    val appLocale: LocaleInfo by settingModel.appLocale.collectAsState()


    val context: Context = LocalContext.current


    // For example, the content width is 184.5 − 2 × 6.3 = 171.9 dp, so each weighted button gets
    // (171.9 − 4.5) / 2 = 83.7 dp.
    val cardWidth: Dp = 184.5f.dp
    val cardHeight: Dp = 182.25f.dp
    val cardRadius: Dp = 5.4f.dp
    val cardPadding: Dp = 6.3f.dp
    val imageSize: Dp = 76.5f.dp
    val innerSpace: Dp = 4.5f.dp
    val paddingBottomInner: Dp = 2.25f.dp
    val buttonHeight: Dp = 19.8f.dp
    val topMarginIconBig: Dp = 10.dp
    // Holds only fillMaxWidth; the height, background and padding are chained onto it in the
    // Column below.
    val modifierMaxWidthColWithPadding: Modifier = Modifier.fillMaxWidth()

    BaseComposeDialog(
        modifier = Modifier
            .width(cardWidth)
            .height(cardHeight),
        onDismiss = onDismiss,
    ) {
        // The background is applied before the padding, so the rounded white fill also covers the
        // 6.3 dp padding band. The inner height is 182.25 − 12.6 = 169.65 dp. The fixed pieces
        // take 10 + 76.5 + 16 + 19.8 + 2.25 = 124.55 dp, which leaves 45.1 dp for the text and the
        // flexible spacer.
        Column(
            modifier = modifierMaxWidthColWithPadding
                .height(cardHeight)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(cardRadius),
                )
                .padding(
                    horizontal = cardPadding,
                    vertical = cardPadding,
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(topMarginIconBig))
            // A null contentDescription makes the icon decorative to accessibility services.
            Image(
                painter = painterResource(R.drawable.ic_waiter),
                contentDescription = null,
                modifier = Modifier
                    .size(imageSize),
                contentScale = ContentScale.Fit
            )

            Spacer(Modifier.height(16.dp))


            // Limiting the text to two lines keeps it within the 45.1 dp left over, so the button
            // row stays inside the card.
            NormalText(
                text = StringResourceUtil.getStringByLocale(
                    context,
                    com.telletro.frontpad.R.string.grant_menu_lock,
                    appLocale.locale
                ),
                color = colorBlack,
                maxLines = 2,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            // The weighted spacer takes whatever height the text leaves unused, which pins the
            // button row to the bottom of the card.
            Spacer(Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(innerSpace),
            ) {
                // Takes half of the row width through weight; the lambda forwards the click to
                // onUnlockClick without handling it here.
                NormalButton(
                    modifier = Modifier
                        .height(buttonHeight)
                        .weight(1f),
                    color = Color(0xFF465574),
                    shape = RoundedCornerShape(2.7f.dp),
                    onclick = { onUnlockClick() }
                ) {
                    // Centers the 8 dp lock icon, the 2.25 dp gap and the label as one group
                    // inside the button.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            modifier = Modifier.size(8.dp),
                            painter = painterResource(R.drawable.ic_gray_lock),
                            contentDescription = null,
                            contentScale = ContentScale.Fit
                        )
                        Spacer(Modifier.width(2.25f.dp))
                        SecondaryTitleText(
                            text = StringResourceUtil.getStringByLocale(
                                context,
                                com.telletro.frontpad.R.string.grant_server_unlock,
                                appLocale.locale
                            ),
                            color = Color.White,
                            fontSize = 8.sp
                        )
                    }
                }
                // Calls the same onDismiss that was handed to BaseComposeDialog, so this button
                // leads to the same caller handler that BaseComposeDialog's own dismissal uses.
                NormalButton(
                    modifier = Modifier
                        .height(buttonHeight)
                        .weight(1f),
                    color = Color(0xFFD34328),
                    shape = RoundedCornerShape(2.7f.dp),
                    onclick = { onDismiss() }
                ) {
                    SecondaryTitleText(
                        text = StringResourceUtil.getStringByLocale(
                            context,
                            com.telletro.frontpad.R.string.ok2,
                            appLocale.locale
                        ),
                        color = Color.White,
                        fontSize = 8.sp
                    )
                }
            }
            // Adds a small gap between the buttons and the bottom padding of the card.
            Spacer(Modifier.height(paddingBottomInner))
        }
    }
}
