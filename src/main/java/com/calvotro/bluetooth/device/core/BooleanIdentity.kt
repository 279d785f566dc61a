/*
 * Returns its argument unchanged, so as a filter it passes only true.
 */
package com.calvotro.bluetooth.device.core

internal object BooleanIdentity: (Boolean) -> Boolean {
    override fun invoke(received: Boolean): Boolean = received
}
