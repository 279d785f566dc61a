package com.telletro.frontpad.ui.widget.picker

/**
 * Picker wheel entry: Real wraps a nullable value, Fill is a placeholder slot.
 */
sealed class WheelItem {
    class Real(val item: Any?) : WheelItem()

    data object Fill : WheelItem()
}
