package com.telletro.frontpad

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.telletro.frontpad.ui.base.BaseProcessingActivity

/**
 * Activity that shows ContentView on a full-size white background.
 */
class TestActivity : BaseProcessingActivity() {
    companion object {
        private const val TAG = "TestActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the composition directly instead of relying on the base class, with SetRealContent
        // as the root.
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
            // Receives a bare Modifier, so its size and placement depend on ContentView and on the
            // Box's default alignment.
            ContentView(
                modifier = Modifier,
            )
        }
    }
}
