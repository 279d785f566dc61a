/*
 * Finds the device's own address by walking every network interface in enumeration order. It
 * returns the first non-loopback address of the chosen family.
 */
package com.telletro.log.util

import java.net.Inet4Address
import java.net.NetworkInterface

object IpUtils {
    // First non-loopback address of this device, IPv4 or IPv6; "" when there is none
    fun getInnerIpAddress(useIPv4: Boolean): String = try {
        // Any exception from listing interfaces also gives "".
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && (it is Inet4Address) == useIPv4 }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
