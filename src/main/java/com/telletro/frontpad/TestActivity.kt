/*
 * Shows a full-screen white test screen with one centred button, and pressing it shows a short
 * snackbar reading "show" near the bottom edge. TestActivity makes ContentView its Compose content
 * through SetRealContent. ContentView keeps the snackbar state and coroutine scope across
 * recompositions.
 */
package com.telletro.frontpad

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.base.BaseProcessingActivity
import kotlinx.coroutines.launch

class TestActivity : BaseProcessingActivity() {
    companion object {
        private const val TAG = "TestActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent calls the SetRealContent override directly, so that composable supplies the
        // whole window content.
        setContent {
            SetRealContent()
        }
    }

    @Composable
    override fun SetRealContent() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
        ) {
            // An empty Modifier is passed, so ContentView's own alignment and sizing decide the
            // layout.
            ContentView(
                modifier = Modifier,
            )
        }
    }
}

/**
 * The modifier parameter is applied to the button and the snackbar host, not to the outer Box, so
 * a caller's modifier changes both children.
 */
@Composable
fun ContentView(
    modifier: Modifier
) {
    // The scope is tied to this composition, so a snackbar coroutine still running is cancelled
    // when ContentView leaves the screen.
    var coroutineScope = rememberCoroutineScope()
    // remember keeps one SnackbarHostState across recompositions; without it, each recomposition
    // would create a fresh state and lose the shown message.
    val snackbarHostState = remember { SnackbarHostState() }
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.Center
    ){
        Button(
            onClick = {
                coroutineScope.launch {
                    // showSnackbar suspends until the snackbar is dismissed or times out, which is
                    // why it runs in a launched coroutine rather than directly in onClick.
                    snackbarHostState.showSnackbar(
                        message = "show"
                        , duration = SnackbarDuration.Short)
                }
            },
            modifier = modifier
                .align(Alignment.Center)
                .wrapContentSize()
        ){
            Text(
                text = "test button"
            )
        }
        // The host sits 20 dp above the bottom at 80% of the width. Its custom snackbar slot draws
        // only the message text, so no action or dismiss control appears.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = modifier
                .align(
                    Alignment.BottomCenter
                )
                .padding(bottom = 20.dp)
                .fillMaxWidth(0.8f),
            snackbar = { data ->
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentSize(),
                    text = data.visuals.message
                )
            }
        )
    }
}
