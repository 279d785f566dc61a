/*
 * Holds the DNS-SD constants shared by the finder and the registering service, and builds service
 * type strings from a protocol name.
 */
package com.telletro.frontpad.transfer.nsd

import android.util.Log

object NsdConfigure {
    const val BASE_PROTOCOL = "front_s1001"
    const val BASE_SERVICE_NAME = "GoodsServer_Starter"
    private const val TAG = "NSD"
    private val TYPE_FORMAT = "_%s._tcp."

    /**
     * For example, "http" becomes "_http._tcp.".
     */
    fun getServiceType(protocol: String): String {
        return String.format(TYPE_FORMAT, protocol)
    }

    val defaultServiceType: String
        get() = getServiceType(BASE_PROTOCOL)

    val httpServiceType: String
        get() = getServiceType("http")

    fun log(message: String) {
        Log.i(TAG, message)
    }

}
