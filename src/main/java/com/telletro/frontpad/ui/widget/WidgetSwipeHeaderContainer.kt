/*
 * A Compose container shows a header behind a white, rounded-top body sheet that the user drags
 * vertically between two anchors. One AnchoredDraggableState holds the drag offset, which runs
 * from 0 to two thirds of the header height. Both the header's scale and the body's downward shift
 * are read from that offset, so dragging down pushes the body down and shrinks the header from 1.5
 * toward 1.0. A release settles with a tween, and a fling uses spline decay.
 */
package com.telletro.frontpad.ui.widget

import android.util.Log
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

private const val TAG = "DraggableExample"

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun WidgetDragHeaderContainer(
    modifier: Modifier = Modifier,
    headerHeight: Dp = 300.dp,
    bottomOffset: Dp = 0.dp,
    header: @Composable BoxScope.() -> Unit,
    body: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current

    val screenHeight =
        LocalContext.current.resources.displayMetrics.heightPixels


    // This is the drag range in pixels: a 300dp header at density 2 gives 600px * 2 / 3 = 400px.
    val expandDistance = with(density) { headerHeight.toPx() * 2 / 3 }

    // The body fills the screen below the header's uncovered third. For example, a 2000px screen
    // with a 600px header and no bottomOffset gives 2000 - (600 - 400) = 1800px.
    val bottomSheetHeight = with(density) {
        (screenHeight - bottomOffset.toPx() - (headerHeight.toPx() - expandDistance)).toDp()
    }

    val anchors = remember {
        DraggableAnchors {
            DragValue.Start at 0f
            DragValue.End at expandDistance
        }
    }


    val decay = rememberSplineBasedDecay<Float>()

    val state = remember {
        AnchoredDraggableState(
            initialValue = DragValue.Start,
            anchors = anchors,
            positionalThreshold = { distance -> distance * 0.5f },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            snapAnimationSpec = tween(),
            decayAnimationSpec = decay,
        )
    }

    val scale by remember {
        derivedStateOf {
            // An offset of 0 gives 1.5, the full expandDistance gives 1.0, and halfway gives 1.25.
            1.5f - state.requireOffset() / expandDistance * 0.5f
        }
    }


    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.LightGray)
    ) {
        Box(
            modifier = Modifier
                .scale(scale)
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(headerHeight)
        ) {
            header()
        }

        Log.d(TAG, "SwipeHeader: scale = $scale ; ${state.requireOffset()}")

        val cornerRadius = 20.dp


        // Moves the body down proportionally to the drag, leaving the rounded corners visible when fully expanded
        val offset: Density.() -> IntOffset = remember(expandDistance) {
            {
                // With expandDistance 400px, a 20dp corner at density 2 (40px) and offset 200, the
                // shift is 360 * 200 / 400 = 180px.
                val offsetY = (expandDistance - cornerRadius.toPx()) * state.requireOffset() / expandDistance
                IntOffset(x = 0, y = offsetY.roundToInt())
            }
        }
        // The anchoredDraggable modifier follows offset, so dragging is detected on the shifted
        // body.
        Box(
            modifier = Modifier
                .offset(offset)
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(bottomSheetHeight)
                .background(
                    Color.White,
                    shape = RoundedCornerShape(
                        topStart = cornerRadius,
                        topEnd = cornerRadius
                    )
                )
                .anchoredDraggable(state, Orientation.Vertical)
        ) {
            body()
        }
    }
}
