/*
 * Confirms pairing for the device each broadcast carries, so bonding need not wait for a person to
 * accept.
 */
package com.calvotro.bluetooth.device.internal

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Confirms the reader's pairing request while the manager is bonding. */
internal class PairingRequestBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a device extra is ignored.
        val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
        device.setPairingConfirmation(true)
    }
}
