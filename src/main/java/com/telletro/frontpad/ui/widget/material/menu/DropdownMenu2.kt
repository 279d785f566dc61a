/*
 * Wrapper over the Material 3 DropdownMenu that makes shape and color required and passes color as
 * the container color; every other argument goes through unchanged.
 */
package com.telletro.frontpad.ui.widget.material.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

@Composable
fun DropdownMenu2(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape,
    color: Color,
    content: @Composable ColumnScope.() -> Unit
) = DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest, modifier = modifier,
    shape = shape, containerColor = color, content = content)
