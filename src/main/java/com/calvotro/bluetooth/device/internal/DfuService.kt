/*
 * Subclasses DfuBaseService and changes only which activity its notifications point to.
 */
package com.calvotro.bluetooth.device.internal

import android.app.Activity
import no.nordicsemi.android.dfu.DfuBaseService

/** Nordic's DFU service for the reader's BLE firmware; it runs in the background without a notification target. */
class DfuService : DfuBaseService() {
    /**
     * Null gives the notification no activity class to open.
     */
    override fun getNotificationTarget(): Class<out Activity>? = null
}
