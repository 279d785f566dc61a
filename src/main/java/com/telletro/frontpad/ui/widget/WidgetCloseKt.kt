/*
 * Two small icon images, one for close and one for delete, that each run their callback when
 * clicked through silenceClick.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.silenceClick

/**
 * The caller's modifier is applied first, and the fixed 24dp size and click handler follow it;
 * FillBounds stretches the icon to fill that square.
 */
@Composable
fun WidgetClose(modifier: Modifier = Modifier, onClose: () -> Unit) {
    Image(
        painterResource(id = R.drawable.v_ic_close),
        contentDescription = null,
        modifier = modifier.size(24.dp).silenceClick(onClose),
        contentScale = ContentScale.FillBounds
    )
}


/**
 * Works like WidgetClose but is 19dp and uses the default scaling, so the icon keeps its aspect
 * ratio inside the box.
 */
@Composable
fun WidgetDelete(modifier: Modifier = Modifier, onDelete: () -> Unit) {
    Image(
        painterResource(id = R.drawable.v_ic_delete),
        contentDescription = null,
        modifier = modifier.size(19.dp).silenceClick(onDelete),
    )
}
