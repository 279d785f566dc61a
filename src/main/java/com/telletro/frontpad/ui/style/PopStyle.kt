/*
 * Shows a popup beside an anchor composable on one of four sides, placed by measuring the anchor
 * and offsetting an aligned Popup. PopBox gives its anchor content a show callback that sets a
 * remembered flag, and its popup content a dismiss callback that clears it; the Popup is composed
 * only while that flag is true. Each time the anchor is positioned, a callback recomputes the
 * pixel offset from the side, the popup size and the margin, and a zero popup width is replaced by
 * the anchor's width. PopDownBox and PopUpBox fix the side, and two Density extensions convert
 * between Dp and pixels.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.telletro.frontpad.ui.theme.AppTheme

private const val TAG = "PopStyle"

@Composable
fun PopDownTest2() {
    // Shared by the buttons and PopBox, so a click sets the side before opening and the popup
    // opens toward the side that was clicked.
    var popOrientation by remember {
        mutableStateOf(PopOrientation.Down)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // Width 0 makes the popup as wide as the anchor column; 70 dp is its height and 10 dp its
        // gap from the anchor.
        PopBox(
            popSize = DpSize(0.dp, 70.dp),
            popMargin = 10.dp,
            popOrientation = popOrientation,
            content = { showPopRequest ->
                Column(
                    modifier = Modifier
                        .background(Color.LightGray),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    PopOrientation.entries.forEach { orientation->
                        val onClick = remember(orientation, showPopRequest){
                            {
                                popOrientation = orientation
                                showPopRequest()
                            }
                        }
                        SimpleButton(text = "打开$orientation", onclick = onClick)
                    }
                }
            },
            popContent = {

            }
        )
    }
}

@Composable
fun PopBox(
    modifier: Modifier = Modifier,
    popSize: DpSize,
    popMargin: Dp = 0.dp,
    popOrientation: PopOrientation = PopOrientation.Down,
    content: @Composable (showPopRequest: () -> Unit) -> Unit,
    popContent: @Composable (showPopRequest: () -> Unit) -> Unit
) {
    val density = LocalDensity.current
    // Changed only through the show and dismiss callbacks below; while true the Popup is part of
    // the composition.
    var showPop by remember { mutableStateOf(false) }
    var offset by remember {
        mutableStateOf(IntOffset(0, 0))
    }
    val popSizePx = IntSize(
        width = density.roundToPx(popSize.width),
        height = density.roundToPx(popSize.height)
    )
    // A zero pop width falls back to the width of the anchor content
    val popWidth = remember {
        // Remembered without keys, so it keeps the first width it holds: the requested width, or
        // the anchor width that onPlaced copies in once.
        mutableIntStateOf(popSizePx.width)
    }
    val marginPx = density.roundToPx(popMargin)
    Column {
        // Keyed on the values it reads, so a change of side, size or margin gives a fresh
        // callback; popWidth is read through its state object and so is current on each call.
        val onPlaced = remember(popOrientation, popSizePx, marginPx) {
            { coordinates: LayoutCoordinates ->
                if (popWidth.intValue == 0) {
                    popWidth.intValue = coordinates.size.width
                }
                // The Popup first lines up with the edge named by contentAlignment, then this
                // shifts it outward by its own extent plus the margin; for Down with a 140 px high
                // popup and a 20 px margin, y = 160 moves its bottom from the anchor's bottom so
                // its top lands 20 px below it.
                offset = when (popOrientation) {
                    PopOrientation.Start -> IntOffset(
                        x = -popWidth.intValue - marginPx,
                        y = 0
                    )

                    PopOrientation.End -> IntOffset(
                        x = popWidth.intValue + marginPx,
                        y = 0
                    )

                    PopOrientation.Up -> IntOffset(
                        x = 0,
                        y = -popSizePx.height - marginPx
                    )

                    PopOrientation.Down -> IntOffset(
                        x = 0,
                        y = popSizePx.height + marginPx
                    )
                }
            }
        }
        Box(
            modifier = modifier.onGloballyPositioned(onPlaced),
            contentAlignment = Alignment.Center
        ) {
            // Remembered without keys so content gets the same callback instance on every
            // recomposition.
            val showPopRequestFunc = remember {
                {
                    showPop = true
                }
            }
            content(showPopRequestFunc)
        }
        // Chooses the edge the popup aligns to before the offset applies; each must pair with the
        // sign used for that side in onPlaced.
        val contentAlignment = when (popOrientation) {
            PopOrientation.Up -> {
                Alignment.TopCenter
            }

            PopOrientation.Down -> {
                Alignment.BottomCenter
            }

            PopOrientation.Start -> {
                Alignment.CenterStart
            }

            PopOrientation.End -> {
                Alignment.CenterEnd
            }
        }
        if (showPop) {
            val dismiss = remember { { showPop = false } }
            // Popup calls onDismissRequest for outside dismissals such as a touch outside it or
            // back; that path and popContent's callback both just clear showPop.
            Popup(
                alignment = contentAlignment,
                offset = offset,
                onDismissRequest = dismiss
            ) {
                AppTheme {
                    Box(
                        modifier = Modifier
                            .width(density.toDp(popWidth.intValue))
                            .height(popSize.height)
                    ) {
                        val dismissRequest = remember {
                            {
                                showPop = false
                            }
                        }
                        popContent(dismissRequest)
                    }
                }
            }
        }
    }
}

@Composable
fun PopDownBox(
    modifier: Modifier = Modifier,
    popSize: DpSize,
    popMargin: Dp = 0.dp,
    content: @Composable (showPop: () -> Unit) -> Unit,
    popContent: @Composable (dismiss: () -> Unit) -> Unit,
) {
    PopBox(
        modifier = modifier,
        popSize = popSize,
        popMargin = popMargin,
        content = content,
        popContent = popContent,
        popOrientation = PopOrientation.Down
    )
}

@Composable
fun PopUpBox(
    modifier: Modifier = Modifier,
    popSize: DpSize,
    popMargin: Dp = 0.dp,
    content: @Composable (showPop: () -> Unit) -> Unit,
    popContent: @Composable (dismiss: () -> Unit) -> Unit,
) {
    PopBox(
        modifier = modifier,
        popSize = popSize,
        popMargin = popMargin,
        content = content,
        popContent = popContent,
        popOrientation = PopOrientation.Up
    )
}

/**
 * Lets code outside a Density scope convert with an explicit Density, rounding to whole pixels, as
 * PopBox does for the popup size and the margin.
 */
fun androidx.compose.ui.unit.Density.roundToPx(dp: Dp) = dp.roundToPx()
/**
 * Reverse conversion, used for the popup width, which may be a measured pixel value.
 */
fun androidx.compose.ui.unit.Density.toDp(px: Int) = px.toDp()
