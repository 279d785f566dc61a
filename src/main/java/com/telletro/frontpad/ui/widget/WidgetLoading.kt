/*
 * Draws a loading icon that spins one full turn every 1500 ms. A DisposableEffect starts a
 * coroutine that, about every 32 ms, derives an angle from elapsed wall-clock time and writes it
 * on the main thread into a remembered float state. The Image reads that state through rotate, so
 * each write causes a redraw. Disposal clears the loop flag and cancels the scope, which ends the
 * loop.
 */
package com.telletro.frontpad.ui.widget

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.LoadingHeight as loadingHeight
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Preview
@Composable
fun LoadingPrev() = WidgetLoading()

@Composable
fun WidgetLoading(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.v_ic_loading
) {
    // The coroutine writes this state and the Image reads it; remember keeps the same instance
    // across recompositions.
    val rotation = remember { mutableFloatStateOf(0f) }

    // The Unit key starts the effect once, when the widget enters composition, so recomposition
    // does not restart the animation.
    DisposableEffect(Unit) {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        var isAnimating = true

        scope.launch {
            val startTime = System.currentTimeMillis()
            Log.i("WidgetLoading", "WidgetLoading1");
            val animationDuration = 1500L
            try {

                while (isAnimating) {
                    // The angle comes from total elapsed time rather than a per-tick increment, so
                    // late ticks do not add drift: for example, 2250 ms gives 750 / 1500 = 0.5,
                    // which is 180 degrees.
                    val elapsed = System.currentTimeMillis() - startTime
                    val progress =
                        (elapsed % animationDuration).toFloat() / animationDuration.toFloat()
                    val angle = progress * 360f
                    withContext(Dispatchers.Main.immediate) {
                        if (isAnimating) { // 再次检查状态防止在切换前取消了动画
                            rotation.floatValue = angle
                        }
                    }
                    // This gives roughly 30 angle updates per second.
                    delay(32L)
                }
            } catch (e: CancellationException) {
                // Cancellation from onDispose arrives at delay or withContext and ends the loop
                // here.
                Log.i("WidgetLoading", "WidgetLoading9");
            } finally {
                Log.i("WidgetLoading", "WidgetLoading10");
            }
        }

        onDispose {
            // Clearing the flag also blocks a pending main-thread write that is already queued.
            isAnimating = false
            Log.i("WidgetLoading", "WidgetLoading8");
            scope.cancel("WidgetLoading disposed")
        }
    }

    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        contentScale = ContentScale.FillBounds,
        modifier = modifier
            .size(loadingHeight)
            .rotate(rotation.floatValue)
    )
}
