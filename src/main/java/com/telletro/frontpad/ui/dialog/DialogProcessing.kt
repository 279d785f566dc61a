/*
 * Shows a loading animation that loops forever, centred on a half-transparent black layer that
 * fills the available space. The Lottie composition is loaded from an asset. Its progress comes
 * from an animation state that repeats without end. The animation view reads that progress through
 * a lambda on every frame.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun DialogProcessing() {
    // Loading is asynchronous, so composition.value stays null until the JSON asset is parsed.
    // Images that the JSON refers to are looked up in the "lottie" asset folder.
    val composition =
        rememberLottieComposition(
            LottieCompositionSpec.Asset("lottie/loading_list.json"),
            imageAssetsFolder = "lottie"
        )
    // Progress runs from 0 to 1 at normal speed and restarts each time, and it stays at the start
    // while the composition is still null. When the animation is cancelled, it stops at once
    // instead of finishing its current loop.
    val progress = animateLottieCompositionAsState(
        composition.value,
        isPlaying = true,
        restartOnPlay = true,
        speed = 1f,
        iterations = LottieConstants.IterateForever,
        cancellationBehavior = LottieCancellationBehavior.Immediately,
    )
    Box(
        // Dimmed full-screen overlay that swallows touches while processing
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(false, onClick = {}),
        Alignment.Center,
    ) {
        // The progress lambda is read when drawing, so each frame redraws only this view and does
        // not recompose the Box. Crop fills the 100 dp square while keeping the animation's aspect
        // ratio.
        LottieAnimation(
            composition = composition.value,
            progress = {
                progress.value
            },
            modifier = Modifier
                .size(100.dp)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop,
        )
    }
}
