/*
 * Frames a screen with a full-screen background image, a top bar and a content area below it. The
 * top bar holds a back button and, optionally, a logout button that logs out through the shared
 * confirm model and then returns the navigator to its root screen. Callers pass their screen body
 * as the content lambda, which is drawn in a box that fills the height left under the bar.
 */
package com.telletro.frontpad.ui.base.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton

/**
 * Wraps a screen body in the common frame; showHomeButton toggles the logout button, and onBack,
 * when null, leaves the back button with no effect.
 */
@Composable
fun LayoutCommonContainer(
    showHomeButton: Boolean = true,
    onBack: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit) {
    // May be null outside a navigator, in which case the ?. call below skips navigation while
    // logout still runs.
    val navigator = LocalNavigator.current
    val confirmModel = SingletonFactory.confirmModel
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        // Drawn first, so the Column below paints on top of it; Crop fills the screen without
        // stretching by trimming the overflowing edges.
        Image(
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop,
            painter = painterResource(R.drawable.bg_user_register),
            contentDescription = null,
        )
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 20.dp)
                    .fillMaxWidth(), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A lambda is always passed, so the button stays clickable even when onBack is
                // null; it just does nothing then.
                BackButton(onBack = { onBack?.invoke() })
                if (showHomeButton) {
                    HorizontalFill()
                    NormalButton(
                        Modifier.size(33.dp),
                        color = Color(0xFFF3F3F4),
                        shape = RoundedCornerShape(8.dp),
                        onclick = {
                            confirmModel.logout()
                            navigator?.popUntilRoot()
                        },
                        content = {
                            Icon(
                                modifier = Modifier
                                    .size(20.dp),
                                painter = painterResource(id = com.telletro.core.R.drawable.ic_logout_red),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        },
                    )
                }
            }
            // Weight gives this box all height left below the top bar; at a 400dp wide screen, 0.9
            // gives 360dp, centered by the Column's alignment.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.9F)
                    .weight(1F),
                contentAlignment = Alignment.TopCenter
            ) {
                content()
            }
        }
    }
}
