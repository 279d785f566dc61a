/*
 * Sets the manager's session-open flag to whether the reply decodes to the text "1", then logs and
 * returns that flag.
 */
package com.calvotro.bluetooth.device.core

import android.util.Log

class TurnSbOnSessionHandler(
    private val manager: BleCardReaderDeviceManagerImpl
) : (ByteArray) -> Boolean {

    override fun invoke(data: ByteArray): Boolean {
        manager.mOpen = String(data) == "1"
        Log.w(manager.TAG, "Secure board session open: ${manager.mOpen}")
        return manager.mOpen
    }
}
