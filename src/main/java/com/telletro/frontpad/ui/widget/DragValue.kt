/*
 * Enumerates three drag positions, in ordinal order: start, center and end.
 */
package com.telletro.frontpad.ui.widget

enum class DragValue {
    Start,
    Center,
    End,
}
