/*
 * Supplies Compose click helpers: modifiers that make an element clickable with no press ripple, a
 * variant that drops taps arriving too soon after the last accepted one, a modifier that animates
 * shadow and alpha while pressed, and remembered callback wrappers that apply the same time-window
 * check. Each helper keeps its interaction source or last-accepted timestamp in remember, so that
 * state survives recomposition and belongs to one call site. ClickTest draws five logging rows,
 * and SimpleButton wraps a Material button.
 */
package com.telletro.frontpad.ui.style

import android.util.Log
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
fun ClickTest() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            val size = 5
            repeat(size) { index->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged{}
                        .height(60.dp)
                        .background(Color.LightGray)
                        .clickable(
                            interactionSource = remember {
                                // Because remember sits inside repeat, each row gets its own
                                // interaction source, tied to its position in the composition.
                                MutableInteractionSource()
                            },
                            indication = LocalIndication.current,
                            onClick = { Log.d(TAG, "ClickTest: $index") },

                            ),
                    contentAlignment = Alignment.Center
                ) {

                    Text(text = "item$index")
                }
            }
        }

    }
}


/**
 * 点击无效果效果
 */
fun Modifier.silenceClick(onClick: () -> Unit): Modifier = composed {

    // Remembering the source keeps press interactions stable across recompositions. A null
    // indication means no ripple is drawn.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    return@composed clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick,
    )
}

/**
 * 点击无效果效果，带防抖
 */
fun Modifier.silenceClickWithDebounce(
    time: Long = 300,
    onClick: () -> Unit,
): Modifier = composed {

    val interactionSource = remember {
        MutableInteractionSource()
    }

    // The timestamp starts at 0, so the first click always passes. With time 300, a click at 1000
    // is accepted, one at 1200 (200 later) is dropped, and one at 1300 (exactly 300 later) is
    // accepted because the test is >=.
    val lastTime = remember {
        mutableLongStateOf(0L)
    }

    return@composed clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
            val onClickAfterTime = System.currentTimeMillis()
            if (onClickAfterTime - lastTime.longValue >= time) {
                onClick()
                // The timestamp is stored only after an accepted click, so dropped taps never
                // extend the window. If onClick throws, it is not updated.
                lastTime.longValue = onClickAfterTime
            }
        },
    )
}

@Composable
fun Modifier.animateClick(
    shape: Shape = RectangleShape,
    onclick: () -> Unit
): Modifier = composed {

    val interactionSource = remember { MutableInteractionSource() }
    // The flag tracks presses reported by clickable below, because both use the same interaction
    // source.
    val isPressed = interactionSource.collectIsPressedAsState()
    // While pressed, the target is 6.dp of elevation and 0.9 alpha. On release, both animate back
    // to 0.dp and 1.
    val elevation = animateDpAsState(if (isPressed.value) 6.dp else 0.dp, label = "elevation")
    val alpha = animateFloatAsState(if (isPressed.value) 0.9f else 1f, label = "alpha")

    return@composed this
        .graphicsLayer {
            this.shape = shape
            // Dp is converted with the density in scope of the graphics layer.
            this.shadowElevation = elevation.value.toPx()
            this.alpha = alpha.value
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null,  // 禁用 Ripple 效果
            onClick = onclick
        )
}

/**
 * 函数防抖
 */
@Composable
fun <T> singleClickWidthParams(
    time: Long = 1000,
    onClick: ((T) -> Unit),
): ((T) -> Unit) {
    // The returned lambda is rebuilt on each recomposition but shares this remembered timestamp.
    // The default window is 1000 ms, and the check matches silenceClickWithDebounce.
    val lastTime = remember {
        mutableLongStateOf(0L)
    }


    return {
        val onClickAfterTime = System.currentTimeMillis()
        if (onClickAfterTime - lastTime.longValue >= time) {
            onClick(it)
            lastTime.longValue = onClickAfterTime
        }
    }
}

/**
 * 函数防抖
 */
@Composable
fun singleClick(
    time: Long = 1000,
    onClick: (() -> Unit),
): (() -> Unit) {
    // This is the same window logic as singleClickWidthParams, for callbacks without a parameter.
    val lastTime = remember {
        mutableLongStateOf(0L)
    }


    return {
        val onClickAfterTime = System.currentTimeMillis()
        if (onClickAfterTime - lastTime.longValue >= time) {
            onClick()
            lastTime.longValue = onClickAfterTime
        }
    }
}


@Composable
fun SimpleButton(
    modifier: Modifier = Modifier.size(width = 120.dp, height = 40.dp),
    text: String,
    onclick: () -> Unit
) {
    // The default modifier carries a fixed 120 by 40 dp size. Passing any modifier replaces it, so
    // the size is lost unless the caller sets one.
    Button(onClick = onclick, modifier = modifier) {
        Text(text = text)
    }

}

private const val TAG = "LocalButtonStyle"

/**
 * These accessors read and write longValue directly, with no time check.
 */
val androidx.compose.runtime.MutableLongState.singleClickLastTime get() = longValue
fun androidx.compose.runtime.MutableLongState.setSingleClickLastTime(time: Long) { longValue = time }
