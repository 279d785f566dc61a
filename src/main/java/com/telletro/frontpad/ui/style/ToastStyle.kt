package com.telletro.frontpad.ui.style

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * A toast is shown on every recomposition, so call it only from guarded state.
 */
@Composable
fun NormalToast(text: String) {
    val context = LocalContext.current
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
