/*
 * Browses the local network for services of the default type and hands matching ones to a
 * callback. After start, the platform calls the listener methods here. onServiceFound filters each
 * service by type and by name and resolves each match. The inner resolve listener then passes
 * name, host address and port on. An AtomicBoolean plus synchronized start and stop keep discovery
 * from being started or stopped twice.
 */
package com.telletro.frontpad.transfer.nsd

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.util.concurrent.atomic.AtomicBoolean

class NsdFinder(context: Context) : NsdManager.DiscoveryListener {

    /**
     * Takes service name, host address and port. It stays null until setFinderCallback is called,
     * so services resolved before that are only logged.
     */
    private var callback: ((String, String, Int) -> Unit)? = null
    private val mServiceType = NsdConfigure.defaultServiceType
    private val mServiceName = NsdConfigure.BASE_SERVICE_NAME

    private val isDiscovering = AtomicBoolean(false)

    private val mNsdManager: NsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager

    @Synchronized
    fun start() {
        // Only a call made while idle starts discovery, and repeated calls are ignored until stop
        // or a start failure clears the flag.
        if (isDiscovering.compareAndSet(false, true)) {
            mNsdManager.discoverServices(mServiceType, NsdManager.PROTOCOL_DNS_SD, this)
        }
    }

    @Synchronized
    fun stop() {
        // Acts only if discovery was started, and any exception from the platform is printed
        // rather than rethrown.
        if (isDiscovering.compareAndSet(true, false)) {
            try {
                mNsdManager.stopServiceDiscovery(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        NsdConfigure.log("Discovery start failed: Error code: $errorCode")
        // Resets the flag so that a later start call can try again.
        isDiscovering.set(false)
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        NsdConfigure.log("Discovery stop failed: Error code: $errorCode")
    }

    override fun onDiscoveryStarted(serviceType: String) {
        NsdConfigure.log("Service discovery started")
    }

    override fun onDiscoveryStopped(serviceType: String) {
        NsdConfigure.log("Discovery stopped: $serviceType")
    }

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        NsdConfigure.log("Service discovery success $serviceInfo ")
        when {
            serviceInfo.serviceType != mServiceType -> NsdConfigure.log("Unknown Service Type: ${serviceInfo.serviceType}")
            // Any name that contains the base name is resolved, not only an exact match, and each
            // request gets its own ResolveListener instance.
            serviceInfo.serviceName.contains(mServiceName) -> mNsdManager.resolveService(
                serviceInfo,
                ResolveListener()
            )
            else -> NsdConfigure.log("Unknown serviceName: ${serviceInfo.serviceName}")
        }
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo) {
        NsdConfigure.log("service lost$serviceInfo")
    }

    private inner class ResolveListener : NsdManager.ResolveListener {

        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            NsdConfigure.log("Resolve failed : errorCode=$errorCode")
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            NsdConfigure.log("Resolve Succeeded. $serviceInfo")

            // The host address can be null, and an empty string is passed instead.
            val host = serviceInfo.host.hostAddress ?: ""
            callback?.invoke(serviceInfo.serviceName, host, serviceInfo.port)
        }
    }

    fun setFinderCallback(callback: (String, String, Int) -> Unit) {
        this.callback = callback
    }

}
