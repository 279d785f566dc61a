/*
 * Turns three injected binder providers into flows that each emit one connected service interface
 * and release it once the collector stops. Each public method calls its Provider when invoked, not
 * when the flow is collected. getServiceFlow then obtains the interface through of(), sends it
 * into a callbackFlow channel and suspends until cancellation. Cancellation runs dispose() for
 * transactions and disconnect() for the other two.
 */
package com.calvotro.sdk.gosdk.service

import android.os.IInterface
import com.calvotro.payment.service.binder.BluetoothDeviceServiceBinder
import com.calvotro.payment.service.binder.ConfigurationServiceBinder
import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.sdk.v3.payment.client.service.BluetoothDeviceService
import com.calvotro.sdk.v3.payment.client.service.ConfigurationService
import com.calvotro.sdk.v3.payment.client.service.TransactionService2
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber

class CorePaymentsServices @Inject constructor(
    private val transactionServiceBinderProvider: Provider<TransactionServiceBinder>,
    private val configurationServiceBinderProvider: Provider<ConfigurationServiceBinder>,
    private val bluetoothDeviceServiceBinderProvider: Provider<BluetoothDeviceServiceBinder>,
) {
    /**
     * flowOf emits a single binder, so transformLatest never cancels an earlier branch; emitAll
     * suspends here until the collector cancels, which triggers the release.
     */
    fun transactionService(): Flow<TransactionService2> = flowOf(transactionServiceBinderProvider.get())
        .transformLatest { binder ->
            emitAll(getServiceFlow(
                { binder.of() },
                { binder.dispose() }
            ))
        }

    fun configurationService(): Flow<ConfigurationService> = flowOf(configurationServiceBinderProvider.get())
        .transformLatest { binder ->
            emitAll(getServiceFlow(
                { binder.of() },
                { binder.disconnect() }
            ))
        }

    fun bluetoothService(): Flow<BluetoothDeviceService> = flowOf(bluetoothDeviceServiceBinderProvider.get())
        .transformLatest { binder ->
            emitAll(getServiceFlow(
                { binder.of() },
                { binder.disconnect() }
            ))
        }

    // Emits the service binder once and keeps the flow open until the consumer goes away,
    // then runs onDispose to release the service.
    private inline fun <reified T : IInterface> getServiceFlow(
        crossinline getServiceBinder: () -> T,
        crossinline onDispose: () -> Unit
    ) = callbackFlow {
        // The reified type is read only to name the service in log lines.
        val serviceClassName = T::class.java.simpleName
        Timber.d("Connecting to service: $serviceClassName")
        val serviceBinder = getServiceBinder()
        // The channel is freshly created and empty, so this send normally succeeds; a failure is
        // only logged, and the flow still goes on to wait in awaitClose.
        channel.trySendBlocking(serviceBinder)
            .onSuccess {
                Timber.d("Connected to service binder: $serviceBinder")
            }
            .onFailure {
                Timber.e("Failed to send service binder: $serviceBinder")
            }
        // callbackFlow requires this suspension; without it the builder would fail, and onDispose
        // would never run on cancellation.
        awaitClose {
            Timber.d("Service consumer closed or cancelled, cancelling and disconnecting from service: $serviceBinder")
            onDispose()
        }
    }
}
