/*
 * Three composable rows each show a text label on the left, followed by a value or caller-supplied
 * content. WidgetLabelInfo takes its label size as a plain Int and uses that same number for the
 * font size in sp and for the arrow icon's edge in dp, and its onClick reaches only the right-hand
 * cluster. The other two rows take TextUnit sizes that default to the shared 17sp and 19sp styles,
 * and place HorizontalFill between the label and the value.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.CenterRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size19sp as size19sp
@Composable
fun WidgetLabelInfo(
    modifier: Modifier = Modifier,
    label: String,
    labelSize: Int,
    labelColor: Color,
    onClick: () -> Unit = {},
    labelExtra: @Composable RowScope.() -> Unit = {},
    infoLayout: @Composable () -> Unit,
) {
    // The row has a fixed 54dp height and spans the full width, so every label sits on a row of
    // the same size whatever its text size.
    Row(
        modifier = modifier
            .height(54.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives the label row all the width the info cluster does not use. Top alignment
        // lines up labelExtra with the top of the label rather than its center.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            NormalText(text = label, color = labelColor, fontSize = labelSize.sp)
            labelExtra()
        }

        // Only this cluster gets onClick through silenceClick, so taps on the label area do
        // nothing.
        CenterRow(modifier = Modifier.silenceClick { onClick() }) {
            infoLayout()
            // The icon is tinted with labelColor and sized from labelSize. For example, labelSize
            // 16 gives 16sp label text and a 16dp arrow.
            Image(
                painter = painterResource(R.drawable.arrow_gray_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(labelSize.dp),
                colorFilter = ColorFilter.tint(labelColor)
            )
        }
    }
}

@Composable
fun WidgetLabelAndInfo(
    modifier: Modifier = Modifier,
    label: String, info: String,
    labelSize: TextUnit = size17sp,
    valueSize: TextUnit = size19sp,
    labelExtra: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        NormalText(text = label, color = Color.Black, fontSize = labelSize)

        // labelExtra is placed directly after the label and before HorizontalFill, so it stays
        // beside the label.
        labelExtra()

        HorizontalFill()
        BoldText(text = info, color = Color.Black, fontSize = valueSize)
    }
}

@Composable
fun WidgetLabelInfoClickable(
    modifier: Modifier = Modifier,
    label: String,
    info: String,
    labelSize: TextUnit = size17sp,
    valueSize: TextUnit = size19sp,
    boldLabel: Boolean = true,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // W500 is applied only when boldLabel is true. A null weight leaves Text at its default
        // weight.
        Text(
            color = Color.Black,
            text = label,
            fontSize = labelSize,
            fontWeight =  if (boldLabel) FontWeight.W500 else null
        )

        HorizontalFill()
        HintText(text = info, fontSize = valueSize)

        // labelSize.value.dp reuses the sp number as dp, so the default 17sp label gives a 17dp
        // arrow. Unlike the arrow in WidgetLabelInfo, this one has no tint.
        Image(
            painter = painterResource(R.drawable.arrow_gray_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(labelSize.value.dp)
        )
    }
}
