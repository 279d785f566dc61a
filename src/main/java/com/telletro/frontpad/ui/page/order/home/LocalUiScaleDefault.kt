/*
 * Supplies the default UI scale, which is always 1f.
 */
package com.telletro.frontpad.ui.page.order.home

private object LocalUiScaleDefault : () -> Float {
    override fun invoke(): Float = 1f
}
