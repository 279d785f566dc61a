package com.telletro.frontpad.util

import java.net.Inet4Address
import java.net.NetworkInterface

object IpUtil {
    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    @JvmStatic
    fun isIp(ip: String?): Boolean = ip != null && IPV4.matches(ip)

    /**
     * The first site-local address of an interface that is up, IPv4 only when useIPv4.
     */
    @JvmStatic
    fun getInnerIpAddress(useIPv4: Boolean): String? = runCatching {
        NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it.isSiteLocalAddress && (!useIPv4 || it is Inet4Address) }?.hostAddress
    }.getOrNull()
}
