/*
 * Shows a small fixed-size modal toast with a centered bold message above a single confirm button.
 * Two public overloads, one for plain text and one for annotated text, both pass their text into a
 * private card composable. The card holds the countdown state. When a positive second count is
 * given, a coroutine lowers it once per second, the button label shows the seconds left, and
 * onDismiss fires when the count reaches zero. The caller must remove the toast from composition
 * in onDismiss, because the dialog itself never hides.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ColorTextMain as colorTextMain
import com.telletro.frontpad.ui.style.silenceClick
import kotlinx.coroutines.delay

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun DialogToastPrev() {
    // Visibility lives in local state, so either the button or the callback removes the preview
    // toast.
    var isShow by remember { mutableStateOf(true) }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    ) {
        if (isShow) {
            DialogToast(hint = "这是一个toast弹窗", onDismiss = {
                isShow = false
            })
        }
    }
}

/**
 * This plain-text overload fixes the message at three lines and sets no countdown unless the
 * caller passes one.
 */
@Composable
fun DialogToast(
    modifier: Modifier = Modifier,
    hint: String,
    confirmCountdownSeconds: Int? = null,
    onDismiss: () -> Unit
) {
    DialogToastCard(
        modifier = modifier,
        confirmCountdownSeconds = confirmCountdownSeconds,
        onDismiss = onDismiss,
    ) {
        BoldText(
            modifier = Modifier.fillMaxWidth(),
            text = hint,
            color = colorTextMain,
            maxLines = 3,
            textAlign = TextAlign.Center,
            fontSize = 8.1.sp,
        )
    }
}

/**
 * This annotated overload lets the caller choose the line limit, which defaults to two.
 */
@Composable
fun DialogToast(
    modifier: Modifier = Modifier,
    hint: AnnotatedString,
    maxLines: Int = 2,
    confirmCountdownSeconds: Int? = null,
    onDismiss: () -> Unit
) {
    DialogToastCard(
        modifier = modifier,
        confirmCountdownSeconds = confirmCountdownSeconds,
        onDismiss = onDismiss,
    ) {
        BoldText(
            modifier = Modifier.fillMaxWidth(),
            text = hint,
            color = colorTextMain,
            maxLines = maxLines,
            textAlign = TextAlign.Center,
            fontSize = 8.1.sp,
        )
    }
}

@Composable
private fun DialogToastCard(
    modifier: Modifier = Modifier,
    confirmCountdownSeconds: Int? = null,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The state is keyed on the countdown argument, so passing a new value replaces the state. A
    // null or non-positive value starts it at 0, and that value is never displayed.
    val countdownSeconds = remember(confirmCountdownSeconds) {
        mutableIntStateOf(confirmCountdownSeconds ?: 0)
    }
    // The effect restarts when the countdown argument changes, which cancels the earlier loop.
    // Leaving composition also cancels it, so a removed toast does not call onDismiss later.
    LaunchedEffect(confirmCountdownSeconds) {
        // For null, zero or negative counts no timer runs, and only the button dismisses.
        if (confirmCountdownSeconds == null || confirmCountdownSeconds <= 0) return@LaunchedEffect
        countdownSeconds.intValue = confirmCountdownSeconds
        // Example: with 3 the value goes 3, 2, 1, 0 about one second apart, then onDismiss runs
        // right after it reaches 0, roughly three seconds in.
        while (countdownSeconds.intValue > 0) {
            delay(1000L)
            countdownSeconds.intValue -= 1
        }
        onDismiss()
    }
    // Outside taps are disabled and the dialog's own dismiss request does nothing, so only the
    // button or the timer can close it.
    BaseComposeDialog(
        dismissOutside = false,
        modifier = modifier
            .width(150.dp)
            .height(90.dp),
        cornerRadius = 6.3.dp,
        onDismiss = { },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(horizontal = 8.1.dp, vertical = 8.4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the message all the column height the button row leaves, centered
            // in it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // 确定按钮
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .height(20.dp)
                        .background(
                            Color(0xFFD9472A),
                            shape = RoundedCornerShape(4.5.dp)
                        )
                        .silenceClick {
                            // A tap dismisses at once, even mid-countdown. The timer keeps running
                            // until the caller removes the toast.
                            onDismiss()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    val okText = stringResource(com.telletro.frontpad.R.string.ok2)
                    // The decision uses the argument, not the state. With label L and 5 seconds
                    // left, the text is "L(5s)".
                    val okTextDisplay = if (confirmCountdownSeconds != null && confirmCountdownSeconds > 0) {
                        "$okText(${countdownSeconds.intValue}s)"
                    } else {
                        okText
                    }
                    Text(
                        text = okTextDisplay,
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = Color.White,
                        fontSize = 7.5.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
