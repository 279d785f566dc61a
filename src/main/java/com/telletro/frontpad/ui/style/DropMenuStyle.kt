/*
 * Builds a dropdown spinner: the caller's content gets a callback that opens or closes a Material3
 * DropdownMenu, and the menu content gets a dismiss callback. The menu's inner width is dropWidth,
 * or the column's measured width when dropWidth is zero or less.
 */
package com.telletro.frontpad.ui.style

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.theme.AppTheme

@Composable
fun DropSpinner(
    modifier: Modifier = Modifier,
    dropWidth: Dp = 0.dp,
    content: @Composable (onExpandedChange: (Boolean) -> Unit) -> Unit,
    dropContent: @Composable BoxScope.(dismiss: () -> Unit) -> Unit
) {
    // Shared open flag, written by the content callback, onDismissRequest and the dismiss lambda.
    var expanded by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Held in state so that writing the measured width after layout recomposes the menu's Box; it
    // starts as dropWidth.
    var curDropW = remember { mutableStateOf(dropWidth) }
    Column(
        modifier = modifier.onGloballyPositioned {
            Log.d(TAG, "Column: ${it.size} ; ${it.positionInRoot()}")
            // Without an explicit width the menu follows the measured column width
            if (dropWidth<=0.dp){
                // Converts measured pixels to dp, for example 720 px at density 2.0 gives 360.dp.
                curDropW.value = with(density){
                    it.size.width.toDp()
                }
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content {
            expanded = it
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.onGloballyPositioned {
                Log.d(TAG, "DropdownMenu: ${it.size} ; ${it.positionInRoot()}")
            },
            containerColor = Color.White
        ) {
            AppTheme {
                Box(modifier = Modifier.width(curDropW.value)){
                    // dropContent calls this lambda to close the menu itself.
                    dropContent {
                        expanded = false
                    }
                }
            }
        }
    }
}


/**
 * Log tag for both layout logs.
 */
private const val TAG = "DropMenuStyle"
