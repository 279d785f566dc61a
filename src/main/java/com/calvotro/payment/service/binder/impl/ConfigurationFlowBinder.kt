/*
 * Answers the reader-configuration binder calls inside the app's own process by passing each
 * supported call to an injected use case and reporting through the SDK's listener types. The key
 * check (isTestMode) and the merchant sync (h) block the calling thread until their use case
 * finishes and rethrow its error, so h returns true or throws and never returns false. Key
 * injection and the device-info read subscribe instead, keeping their subscriptions in one shared
 * container that disconnect clears. Every other override here throws
 * UnsupportedOperationException.
 */
package com.calvotro.payment.service.binder.impl

import android.content.Context
import com.calvotro.payment.domain.usecase.CheckForRKI
import com.calvotro.payment.domain.usecase.ConfigureRKI
import com.calvotro.payment.domain.usecase.ConfigureReader
import com.calvotro.payment.domain.usecase.Connect
import com.calvotro.payment.domain.usecase.Disconnect
import com.calvotro.payment.domain.usecase.FetchKernelConfig
import com.calvotro.payment.domain.usecase.FetchVasKeys
import com.calvotro.payment.domain.usecase.GetAdditionalCharge
import com.calvotro.payment.domain.usecase.GetDeviceInfo
import com.calvotro.payment.domain.usecase.GetDiagnosticsInfo
import com.calvotro.payment.domain.usecase.GetEmployeeMerchant
import com.calvotro.payment.domain.usecase.GetRegionalProcessor
import com.calvotro.payment.domain.usecase.SyncData
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.DeviceInfo2 as BoardInfo
import com.calvotro.payment.service.binder.ConfigurationServiceBinder
import com.calvotro.sdk.v3.payment.client.handler.IDisposable
import com.calvotro.sdk.v3.payment.client.listener.ConfigureReaderListener
import com.calvotro.sdk.v3.payment.client.listener.DeviceInfoListener
import com.calvotro.sdk.v3.payment.client.listener.KernelConfigListener
import com.calvotro.sdk.v3.payment.client.model.DeviceConfig
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.DeviceState
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import com.calvotro.sdk.v3.payment.client.model.ProfileEntry
import com.calvotro.sdk.v3.payment.client.model.ProfileInfo
import com.calvotro.sdk.v3.payment.client.model.SettingsInfo
import com.calvotro.sdk.v3.payment.client.model.SigningState
import com.calvotro.sdk.v3.payments.MerchantInfo
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The v3 configuration service of the C600 reader, run in process: whether the reader needs its
 * keys, key injection and the reader's device info go to the use cases of the same names.
 */
class ConfigurationFlowBinder @Inject constructor(
    private val context: Context,
    private val connect: Connect,
    private val disconnect: Disconnect,
    private val configureReader: ConfigureReader,
    private val checkForRKI: CheckForRKI,
    private val configureRKI: ConfigureRKI,
    private val getEmployeeMerchant: GetEmployeeMerchant,
    private val fetchKernelConfig: FetchKernelConfig,
    private val getDeviceInfo: GetDeviceInfo,
    private val fetchVasKeys: FetchVasKeys,
    private val syncData: SyncData,
    private val getAdditionalCharge: GetAdditionalCharge,
    private val getDiagnosticsInfo: GetDiagnosticsInfo,
    private val getRegionalProcessor: GetRegionalProcessor
) : ConfigurationServiceBinder() {

    /**
     * No scheduler is set on these subscriptions here, so listeners are called on whatever thread
     * each use case's stream emits on.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * clear disposes every held subscription, so no pending listener callback runs, but unlike
     * dispose it leaves the container usable for later calls.
     */
    override fun disconnect() = subscriptions.clear()

    /** True when the connected reader still needs its keys injected. */
    override fun isTestMode(): Boolean = checkForRKI().blockingGet()

    /** Injects the reader's keys; the listener hears success or the failure's message. */
    override fun configureReader(listener: ConfigureReaderListener) {
        // The error's message, null if it has none, is the only part of a failure that the
        // listener receives.
        subscriptions.add(
            configureRKI().subscribe({ listener.onSuccess() }, { listener.onFailed(ErrorInfo().apply { setMessage(it.message) }) })
        )
    }

    /** Reads the connected reader's info; the listener hears it as the one device of the list. */
    override fun createSession(listener: DeviceInfoListener): IDisposable? {
        // The subscription goes into the shared container and is not returned, so the null result
        // gives the caller nothing to cancel and only disconnect stops a pending read. Bluetooth
        // identifier, name and battery are copied only when the info is a BluetoothDevice2; for
        // any other kind they stay unset.
        subscriptions.add(
            getDeviceInfo().subscribe(
                { info ->
                    listener.onSuccess(listOf(DeviceInfo2().apply {
                        (info as? BluetoothDevice2)?.let { setBluetoothIdentifier(it.bluetoothIdentifier); setBluetoothName(it.bluetoothName); setBattery(it.batteryLevel) }
                        setKeyStatus(info.paymentKeyType)
                        setSerialNumber(info.serialNumber)
                        setSpFirmwareVersion(info.firmwareVersion)
                        setHardwareVersion(info.hardwareVersion)
                        setChipUid(info.cpuId)
                        // BoardInfo is the payment model's DeviceInfo2 under an import alias,
                        // because the SDK class built here has the same simple name. Only
                        // TAMPER_DETECTED maps to a tampered state; every other security state
                        // reports OK.
                        setDeviceState(if (info.securityState == BoardInfo.SecurityState.TAMPER_DETECTED) DeviceState.TAMPER_DETECTED else DeviceState.OK)
                        // Only NOT_PROVISIONED maps to NOT_PROVISIONED; any other provision state
                        // is reported as PROVISIONED.
                        setSigningState(if (info.provisionState == BoardInfo.ProvisionState.NOT_PROVISIONED) SigningState.NOT_PROVISIONED else SigningState.PROVISIONED)
                        // Set on every successful read, because a failed read goes to onFailed and
                        // builds no device.
                        setConnected(true)
                    }))
                },
                { listener.onFailed(ErrorInfo2().apply { setMessage(it.message) }) }
            )
        )
        return null
    }

    /**
     * None of these calls has a counterpart in this binder, and each fails at once through
     * unsupported().
     */
    override fun getDeviceConfig(): DeviceConfig = unsupported()
    override fun getMerchantInfo(): MerchantInfo = unsupported()
    override fun getProperties(): Map<*, *> = unsupported()
    override fun setProfile(profile: String) = unsupported()
    override fun getSettings(): SettingsInfo = unsupported()
    override fun addListener(listener: ConfigureReaderListener) = unsupported()
    override fun isEnabled(): Boolean = unsupported()
    override fun setStatusCallback(listener: KernelConfigListener) = unsupported()
    override fun hasFeature(feature: String): Boolean = unsupported()
    override fun getConfiguration(): ProfileInfo = unsupported()
    override fun getProfiles(): List<ProfileEntry> = unsupported()
    override fun getVersion(): String = unsupported()

    /**
     * Because it returns Nothing, this single throwing call can be the body of overrides with any
     * return type, from Boolean to a List.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException("Not a call of the C600 reader's setup")

    /** Syncs the merchant's payment configuration; true once it is done. */
    override fun h(): Boolean {
        // blockingAwait waits for the sync to end and rethrows its error, which is why the true
        // below is reached only on success.
        syncData().blockingAwait()
        return true
    }
}
