/*
 * Singleton () -> Unit whose invoke does nothing, for use as an empty callback.
 */
package com.telletro.frontpad.ui.dialog

object NoOpPreAction2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
