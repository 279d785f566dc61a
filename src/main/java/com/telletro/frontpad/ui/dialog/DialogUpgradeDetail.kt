/*
 * Shows an upgrade prompt as a fixed-width dialog built from the given UpgradeDetailBean: a title
 * row with a close icon, the version and formatted package size, the update description, and two
 * equal-width buttons. Three paths lead to onDismiss: the dialog's own dismiss hook, the close
 * icon and the "not upgrade" button. Only the orange button reaches onUpgrade, which receives the
 * same bean that was passed in.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.HorizontalMargin
import com.telletro.frontpad.ui.widget.OrangeButton
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.util.math.BytesConvertor

@Preview(showBackground = true)
@Composable
private fun UpgradePagePrev() {
}

//页面
@Composable
fun DialogUpgradePage(
    upgradeInfo: UpgradeDetailBean,
    onDismiss: () -> Unit,
    onUpgrade: (UpgradeDetailBean) -> Unit
) {
    // The 171dp width caps the whole layout, so the weighted buttons below divide whatever width
    // is left after padding and the gap between them.
    BaseComposeDialog(Modifier.width(171.dp), false, 8.dp, onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 7.dp, vertical = 6.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The close icon shares the onDismiss callback with the dialog and the "not upgrade"
            // button, so callers handle closing in one place.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                BoldText(text = stringResource(R.string.find_new_version), color = Color(0xFF444B55), fontSize = size9sp)
                HorizontalFill()
                Image(
                    painterResource(R.drawable.ic_close_round),
                    null,
                    modifier = Modifier
                        .height(10.dp)
                        .width(10.dp)
                        .silenceClick(onDismiss)
                )
            }
            // The size is passed through BytesConvertor.convertBytes before display, so appSize is
            // used in raw bytes and the formatting lives outside this dialog.
            NormalText(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                "${upgradeInfo.appVersion} (${BytesConvertor.convertBytes(upgradeInfo.appSize)})",
                Color(0xFF6B7280),
                1,
                size8sp
            )
            NormalText(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 10.dp),
                upgradeInfo.updateDesc, Color(0xFF444B55), 4, size8sp,
                fontWeight = FontWeight.Medium
            )

            // Both buttons take weight 1f and the full 20dp row height. If the dialog adds no
            // padding of its own, 171dp minus 14dp horizontal padding minus the 6dp gap leaves
            // 151dp, or 75.5dp per button.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                Arrangement.Start,
                Alignment.Top
            ) {
                WhiteButton(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    stringResource(R.string.not_upgrade),
                    size8sp,
                    radius = 4.dp,
                    onClick = onDismiss
                )
                HorizontalMargin(6.dp)
                // This button does not call onDismiss, so whether the dialog closes after an
                // upgrade starts depends on what the caller does in onUpgrade.
                OrangeButton(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    stringResource(R.string.now_upgrade),
                    size8sp,
                    radius = 4.dp,
                    onClick = {
                        onUpgrade.invoke(upgradeInfo)
                    }
                )
            }
        }
    }
}
