/*
 * Singleton () -> Unit whose invoke does nothing, usable as an empty callback.
 */
package com.telletro.frontpad.ui.dialog

object NoOpPreAction1 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
