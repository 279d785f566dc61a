package com.telletro.frontpad.ui.page.customer.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R

/**
 * Composable lambda rather than function so it can be passed as a slot; painterResource must run
 * in composition. Fixed 14dp size ignores parent sizing.
 */
private val homeIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.v_ic_home),
        contentDescription = null,
        modifier = Modifier.size(14.dp)
    )
}
