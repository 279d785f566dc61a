/*
 * Renders a quantity stepper: a decrease button and the current count when the value is above
 * zero, otherwise a spacer, followed by an increase button. The widget holds no state of its own.
 * Each tap only reports a direction through onNumberChange, so the caller must update value for
 * the count to change. The availability lambdas run during composition and pick both the icons and
 * whether taps are reported. ARButton draws each icon and counts only taps inside its inscribed
 * circle.
 */
package com.telletro.frontpad.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
/**
 * The preview uses the defaults, so with value 0 it shows only the spacer and the enabled add
 * icon.
 */
@Preview
@Composable
private fun WidgetInAndDecreasePre() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        WidgetInAndDecrease(
            modifier = Modifier
                .align(Alignment.Center),
        )
    }
}

/**
 * Counter with decrease and increase buttons.
 * onNumberChange receives true for an increase and false for a decrease.
 * */
@Composable
fun WidgetInAndDecrease(
    modifier: Modifier = Modifier,
    iconSize: Dp = 14.dp,
    fontSize: TextUnit = size13sp,
    fontPadding: Dp = 8.dp,
    value: Int = 0,
    minValue: Int = 0,
    isUpAvailable: (() -> Boolean)? = { true },
    isDownAvailable: (() -> Boolean)? = { true },
    useDecreaseStyleWhenUpDisabled: Boolean = false,
    onNumberChange: ((Boolean) -> Unit)? = null
) {
    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        // A null lambda counts as unavailable, and the result only updates when this composable
        // recomposes.
        val upAvailable = isUpAvailable?.invoke() == true
        val downAvailable = isDownAvailable?.invoke() == true
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A value of zero or below hides both the decrease button and the count.
            if (value > 0) {
                ARButton(
                    Modifier.size(iconSize),
                    icon = if (downAvailable) {
                        R.drawable.v_ic_decrease
                    } else {
                        R.drawable.v_ic_decrease_disable
                    },
                    onclick = {
                        if (downAvailable && value > minValue) {
                            // The icon reflects only downAvailable, so with value 1 and minValue 1
                            // the button looks enabled but reports nothing.
                            onNumberChange?.invoke(false)
                        }
                    }
                )
                BoldText(Modifier.padding(horizontal = fontPadding), "$value", fontSize = fontSize)
            } else {
                // The spacer is twice the icon width, so the add button keeps its place when the
                // count is hidden.
                Spacer(Modifier.size(iconSize * 2, iconSize).silenceClick {})
            }
            ARButton(
                Modifier.size(iconSize),
                icon = if (upAvailable) {
                    R.drawable.add_goods
                } else if (useDecreaseStyleWhenUpDisabled) {
                    // When increase is unavailable, useDecreaseStyleWhenUpDisabled selects between
                    // the two disabled add icons.
                    R.drawable.v_ic_add_disable_fill
                } else {
                    R.drawable.v_ic_add_disable
                },
                onclick = {
                    if (upAvailable) {
                        onNumberChange?.invoke(true)
                    }
                }
            )
        }
    }
}

@Composable
private fun ARButton(
    modifier: Modifier,
    @DrawableRes icon: Int,
    onclick: () -> Unit
) {
    val density = LocalDensity.current
    // Keying pointerInput on modifier and onclick restarts the tap detector when either one
    // changes.
    Image(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier = modifier
            .pointerInput(modifier, onclick) {
                // Only taps inside the circle inscribed in the icon count as a click
                detectTapGestures { offset ->
                    val radiusPx = with(density) { size.width.toDp().toPx() / 2f }
                    // The circle's centre is taken at (r, r) from the width alone. For example, a
                    // 28px-wide icon gives r = 14, and a tap at (2, 2) gives 144 + 144 = 288 >
                    // 196, so it is ignored.
                    val dx = offset.x - radiusPx
                    val dy = offset.y - radiusPx
                    if (dx * dx + dy * dy <= radiusPx * radiusPx) {
                        onclick()
                    }
                }
            }
    )
}
