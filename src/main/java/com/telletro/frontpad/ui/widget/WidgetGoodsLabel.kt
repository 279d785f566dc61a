/*
 * Shows a list of strings as wrapping, rounded grey tag chips, with a preview that checks the
 * wrapping. WidgetGoodsLabel draws nothing for an empty list; otherwise it places one
 * WidgetItemLabel chip per string in a FlowRow, which starts a new row when the width runs out.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.randomColorBg
import com.telletro.frontpad.ui.style.Size9sp as size9sp
/**
 * Sample labels with duplicates and very long unbroken strings, so the preview tests wrapping and
 * the line cap.
 */
private val testData = arrayListOf("Spicy", "Vegan", "asdasdasdasdasdasdasd", "sdasdasd", "Vegan","asdasdasdasdasdasdasdasdahsdhasdhasjlkdhasjkldjasdjhashjkdasdasdasdasdasdasdasd82173123123123123123123123123123123123123","sdasdasd", "ss")

@Preview
@Composable
private fun WidgetGoodsLabelPrev() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // The fixed 400dp width makes the FlowRow wrap inside a known bound.
        Box(
            Modifier
                .width(400.dp)
                .fillMaxHeight()
                .randomColorBg(), contentAlignment = Alignment.TopStart
        ) {
            WidgetGoodsLabel(testData)
        }
    }
}

@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun WidgetGoodsLabel(labelList: List<String>) {
    // With an empty list no FlowRow is emitted, so nothing takes layout space.
    if (labelList.isEmpty()) return
    // Positional arguments give 4dp between chips in a row and 6dp between rows.
    FlowRow(
        modifier = Modifier,
        Arrangement.spacedBy(4.dp),
        Arrangement.spacedBy(6.dp),
        overflow = FlowRowOverflow.Visible,
    ) {
        // Duplicates become separate chips, in list order.
        labelList.forEach {
            WidgetItemLabel(it)
        }
    }
}

@Composable
private fun WidgetItemLabel(label: String) {
    // The background comes before the padding, so the fill also covers the 10dp side padding.
    Box(
        modifier = Modifier
            .background(
                color = Color(0xFFEFEFF2),
                RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 10.dp), contentAlignment = Alignment.Center
    ) {
        // A label wider than the chip wraps onto at most 5 lines of 16sp each, so a chip's text is
        // at most 80sp tall.
        NormalText(
            text = label,
            color = color666,
            fontSize = size9sp,
            maxLines = 5,
            lineHeight = 16.sp
        )
    }
}
