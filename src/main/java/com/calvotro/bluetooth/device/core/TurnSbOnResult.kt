/*
 * Identity mapping that returns the turn-on result unchanged.
 */
package com.calvotro.bluetooth.device.core

object  TurnSbOnResult : (Boolean) -> Boolean {

    override fun invoke(result: Boolean) = result
}
