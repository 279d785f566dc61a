/*
 * Wraps Compose Row and Column with fixed alignments, so callers only pass a modifier, an optional
 * gap and the content. LocalRow and LocalColum put itemPadding between children and center them
 * across the main axis. CenterRow packs its children in the middle of the row with no gap.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun LocalRow(
modifier: Modifier =Modifier,
itemPadding : Dp= Dp.Unspecified,
content: @Composable (RowScope.() -> Unit)

){
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(itemPadding),
        verticalAlignment = Alignment.CenterVertically,
        content = content,

    )

}

@Composable
fun CenterRow(
modifier: Modifier =Modifier,
content: @Composable (RowScope.() -> Unit)

){
    // Arrangement.Center keeps children together with no gap and splits any spare width evenly on
    // both sides.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content,

    )

}
@Composable
fun LocalColum(
modifier: Modifier =Modifier,
itemPadding : Dp= Dp.Unspecified,
content: @Composable (ColumnScope.() -> Unit)

){
    // spacedBy puts the gap only between children, never before the first or after the last.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(itemPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,

        )

}
