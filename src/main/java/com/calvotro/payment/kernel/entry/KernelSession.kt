package com.calvotro.payment.kernel.entry

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.StatusReport
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Both calls take the device explicitly, so one session can be driven against whichever handle the
 * caller passes. Status updates may emit null entries.
 */
interface KernelSession {

    /**
     * Starts a session on the given device.
     */
    fun start(device: DeviceHandle): Single<StatusReport>

    /**
     * Submits the session.
     */
    fun submit(
        dconn: DeviceHandle,
        keyConfig: KeyConfig?,
        isCvm: Boolean
    ): Single<ManualEntryState>

    /**
     * Session status updates as [ManualEntryState].
     */
    val statusUpdates: Observable<ManualEntryState?>
}
