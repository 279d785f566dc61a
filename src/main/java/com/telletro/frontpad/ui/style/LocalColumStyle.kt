/*
 * Declares a composable generic over a list element type, taking divider and item slot lambdas,
 * and sets up a Column stacked from the top and aligned to the start edge.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun <T : Any> LocalColum(
    data: List<T>,
    divider: @Composable () -> Unit,
    item: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
    }
}
