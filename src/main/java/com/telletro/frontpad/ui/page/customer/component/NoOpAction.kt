/*
 * Shared action that does nothing; used where a callback is required.
 */
package com.telletro.frontpad.ui.page.customer.component

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
