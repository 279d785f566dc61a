/*
 * A no-argument action that only forwards the call to onClose.
 */
package com.telletro.frontpad.ui.dialog

private class SpendFreeCloseAction(private val onClose: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClose()
    }
}
