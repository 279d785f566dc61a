package com.telletro.frontpad.ui.page.customer.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R

/**
 * Null contentDescription makes accessibility services skip this icon, so any label must come from
 * surrounding text. Private to this file, so the same-named icon elsewhere does not clash.
 */
private val homeIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.v_ic_home),
        contentDescription = null,
        modifier = Modifier.size(14.dp)
    )
}
