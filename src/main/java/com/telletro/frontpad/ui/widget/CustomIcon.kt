package com.telletro.frontpad.ui.widget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.vector.ImageVector

object CustomIcon {
    val home: ImageVector get() = Icons.Filled.Home
}
