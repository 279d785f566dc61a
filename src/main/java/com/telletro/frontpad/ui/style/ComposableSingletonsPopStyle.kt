/*
 * Holds one cached composable lambda that ignores its dismiss callback and only draws a box
 * filling its space with the randomColorBg modifier.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsPopStyle {
    /**
     * The block never invokes onDismissRequest, and the result is cast to the declared
     * one-argument composable type.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable (onDismissRequest: () -> Unit) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            key = -1777331702,
            tracked = false,
            block = @Composable { onDismissRequest: () -> Unit ->
                Box(modifier = Modifier.fillMaxSize().randomColorBg())
            },
        ) as @Composable (() -> Unit) -> Unit
}
