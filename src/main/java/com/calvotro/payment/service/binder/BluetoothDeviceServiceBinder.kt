/*
 * Bridges SDK listener calls to Rx streams: registerListener starts a scan, and sendRequest
 * activates one reader and then connects to it. Each subscription joins one CompositeDisposable,
 * so disconnect() cancels them all together. Results reach the caller only through the listener
 * passed with each call, on whatever thread the stream emits. The two firmware session calls
 * always throw.
 */
package com.calvotro.payment.service.binder

import com.calvotro.payment.domain.usecase.ActivateDevice
import com.calvotro.payment.domain.usecase.Connect
import com.calvotro.payment.domain.usecase.Disconnect
import com.calvotro.payment.domain.usecase.ScanForDevices
import com.calvotro.payment.domain.usecase.UpdateBleFirmware
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.sdk.v3.payment.client.handler.IDisposable
import com.calvotro.sdk.v3.payment.client.listener.ActivateDeviceListener
import com.calvotro.sdk.v3.payment.client.listener.FirmwareUpdateListener
import com.calvotro.sdk.v3.payment.client.listener.IScanForDevicesListener
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.service.BluetoothDeviceService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

/**
 * The v3 Bluetooth service of the C600 reader, run in process: scanning and connecting go to the
 * device use cases, and each answer goes back through the listener the caller registered.
 */
class BluetoothDeviceServiceBinder @Inject constructor(
    private val connect: Connect,
    private val disconnect: Disconnect,
    private val scanForDevices: ScanForDevices,
    private val activateDevice: ActivateDevice,
    private val updateBleFirmware: UpdateBleFirmware
) : BluetoothDeviceService.BluetoothDeviceServiceStub() {

    /**
     * clear() disposes the held subscriptions but keeps the composite open, so calls made after
     * disconnect() are still tracked.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Returns this same object, typed as the SDK service.
     */
    fun of(): BluetoothDeviceService = this

    /** Releases the service: running scans and connects stop, the reader stays as it is. */
    fun disconnect() = subscriptions.clear()

    /**
     * Each call starts its own ten-minute scan (600,000 ms), so two registrations run two scans
     * side by side. An error ends that scan and reaches onFailed with the throwable's message,
     * which may be null.
     */
    override fun registerListener(listener: IScanForDevicesListener) {
        // Found devices are reported as not connected unless the device itself is flagged
        // connected.
        subscriptions.add(
            scanForDevices(TimeUnit.MINUTES.toMillis(10)).subscribe(
                { listener.onDeviceFound(it.toDeviceInfo(false)) },
                { listener.onFailed(ErrorInfo().apply { setMessage(it.message) }) }
            )
        )
    }

    /** Activates the requested reader and connects to it; the listener hears the connected reader. */
    override fun sendRequest(request: DeviceInfo2, listener: ActivateDeviceListener): IDisposable {
        // Only the request's Bluetooth id and name are carried over to the device to activate.
        val device = BluetoothDevice2(bluetoothIdentifier = request.bluetoothIdentifier(), bluetoothName = request.bluetoothName())
        // Every device that activation emits triggers the suspending connect() through rxSingle,
        // and its Boolean result marks the reported info connected.
        val subscription = activateDevice(device)
            .flatMapSingle { activated -> rxSingle { connect() }.map { connected -> activated.toDeviceInfo(connected) } }
            .subscribe(
                { listener.onDeviceStatusChanged(it) },
                { listener.onFailed(ErrorInfo().apply { setMessage(it.message) }) }
            )
        // Also held in the composite, so disconnect() stops this request as well.
        subscriptions.add(subscription)
        // Lets the caller cancel just this request without touching scans or other requests.
        return DisposableHandle(subscription)
    }

    /**
     * Always throws; this service never opens a firmware session.
     */
    override fun openSession(listener: FirmwareUpdateListener): IDisposable =
        throw UnsupportedOperationException("Firmware updates run through UpdateBleFirmware")

    /**
     * Always throws, like openSession.
     */
    override fun closeSession(listener: FirmwareUpdateListener): IDisposable =
        throw UnsupportedOperationException("Firmware updates run through UpdateBleFirmware")

    /**
     * Copies id, name and battery level into a fresh SDK DeviceInfo2.
     */
    private fun BluetoothDevice2.toDeviceInfo(connected: Boolean) = DeviceInfo2().apply {
        setBluetoothIdentifier(bluetoothIdentifier)
        setBluetoothName(bluetoothName)
        setBattery(batteryLevel)
        // this@toDeviceInfo is needed because inside apply the bare name connected means the
        // parameter; the device counts as connected if either value is true.
        setConnected(connected || this@toDeviceInfo.connected)
    }

    /**
     * Adapts an Rx Disposable to the SDK's IDisposable, so disposing the handle disposes the
     * subscription.
     */
    private class DisposableHandle(private val subscription: Disposable) : IDisposable.Stub() {
        override fun dispose() = subscription.dispose()
    }
}
