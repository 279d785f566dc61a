/*
 * Advertises this device on the local network under the shared service name and type, which are
 * the values NsdFinder filters on. register publishes the given port with this object as the
 * registration listener, and unregister withdraws it through the same listener. The callbacks only
 * log the outcome.
 */
package com.telletro.frontpad.transfer.nsd

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class NsdService(context: Context) : NsdManager.RegistrationListener {

    private val mNsdManager: NsdManager =
        context.getSystemService(Context.NSD_SERVICE) as NsdManager

    fun register(
        port: Int
    ) {
        // Name and type are fixed by NsdConfigure, so the port is the only value that varies
        // between calls.
        val serviceInfo = NsdServiceInfo().apply {
            this.port = port
            serviceName = NsdConfigure.BASE_SERVICE_NAME
            serviceType = NsdConfigure.defaultServiceType
        }

        mNsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, this)
    }

    fun unregister() {
        // Passes the same listener object that register used, which is how NsdManager identifies
        // which registration to remove.
        mNsdManager.unregisterService(this)
    }

    override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
        NsdConfigure.log("onServiceRegistered: ${serviceInfo.serviceName} ")
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        NsdConfigure.log("onRegistrationFailed: Error code: $errorCode")
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
        NsdConfigure.log("onServiceUnregistered: ${serviceInfo.serviceName} ")
    }

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        NsdConfigure.log("onUnregistrationFailed: Error code: $errorCode")
    }
}
