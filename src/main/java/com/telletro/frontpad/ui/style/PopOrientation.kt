/*
 * Four direction values: Up and Down on the vertical axis, and Start and End on the horizontal
 * axis.
 */
package com.telletro.frontpad.ui.style

enum class PopOrientation {
    Up, Down, Start, End
}
