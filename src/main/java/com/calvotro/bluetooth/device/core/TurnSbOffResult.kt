/*
 * Identity mapping that returns the turn-off result unchanged.
 */
package com.calvotro.bluetooth.device.core

object TurnSbOffResult:(Boolean) -> Boolean {
    override fun invoke(result: Boolean) = result
}
