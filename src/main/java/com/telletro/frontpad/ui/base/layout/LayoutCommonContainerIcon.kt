/*
 * Draws the v_ic_home drawable as a 14dp image with no content description, stored as a composable
 * lambda that fits any @Composable () -> Unit parameter.
 */
package com.telletro.frontpad.ui.base.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R

val layoutCommonContainerIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.v_ic_home),
        contentDescription = null,
        modifier = Modifier.size(14.dp)
    )
}
