/*
 * Builds two stateless Compose rows for settings screens. The first is a 64dp clickable item with
 * a label, a value that can sit under a secondary heading, and a grey arrow above a divider. The
 * second is a toggle row whose switch image reflects a caller-supplied state. Callers hold all
 * values and react through the click and switch callbacks.
 */
package com.telletro.frontpad.ui.page.setting.common

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color333 as color333
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.widget.HorizontalLine

@Composable
fun SettingItem(
    label: String,
    secondaryLabel: String? = null,
    info: String,
    labelColor: Color = color666,
    infoColor: Color = Color.Black,
    secondaryColor: Color = color333,
    arrowTint: Color = Color(0xFFD9D9D9),
    dividerColor: Color = Color(0xFFE3E6EA),
    onClickListener: () -> Unit = {}
) {
    // The height is fixed at 64dp. The Row's weight(1f) gives it whatever height the divider
    // leaves, so the whole area above the line is tappable.
    Column(modifier = Modifier.fillMaxWidth().height(64.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .silenceClick(onClickListener),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the label take all spare width, which pushes the value and the arrow
            // to the end.
            NormalText(modifier = Modifier.weight(1f), text = label, color = labelColor, fontSize = size15sp)
            // TextUtils.isEmpty is true for both null and "", so the !! below only runs on a
            // non-empty string.
            if (TextUtils.isEmpty(secondaryLabel)) {
                BoldText(
                    text = info,
                    color = infoColor,
                    fontSize = size15sp
                )
            } else {
                // The column is capped at 200dp and end-aligned, so the stacked heading and value
                // line up against the arrow.
                Column(
                    modifier = Modifier.widthIn(max = 200.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    BoldText(
                        text = secondaryLabel!!,
                        color = secondaryColor,
                        fontSize = size15sp
                    )
                    // Here info uses secondaryColor, so infoColor only applies in the single-line
                    // branch.
                    NormalText(
                        text = info,
                        color = secondaryColor,
                        fontSize = size15sp
                    )
                }
            }
            Image(
                modifier = Modifier.padding(start = 5.dp).size(20.dp),
                painter = painterResource(id = R.drawable.arrow_gray_right),
                contentDescription = null,
                colorFilter = ColorFilter.tint(arrowTint)
            )
        }
        // The divider is outside the clickable Row, so taps on the line do not call
        // onClickListener.
        HorizontalLine(color = dividerColor)
    }
}

@Composable
fun WidgetSwitch(
    modifier: Modifier = Modifier,
    enable: Boolean,
    onSwitch: (Boolean) -> Unit,
    labelContent: @Composable RowScope.() -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The caller's content comes first in RowScope, so it can use weight to push the switch to
        // the end.
        labelContent()
        // The switch never flips itself. With enable=true a tap calls onSwitch(false), and the
        // image changes only when the caller passes the new value back.
        Image(
            painter = painterResource(id = if (enable) R.drawable.v_switch_enable else R.drawable.v_switch_disable),
            contentDescription = null,
            modifier = Modifier
                .size(width = 48.dp, height = 24.dp)
                .silenceClick { onSwitch.invoke(!enable) },
        )
    }

}
