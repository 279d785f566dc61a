/*
 * Describes a link's stage, with each stage carrying the peer IP.
 */
package com.telletro.frontpad.ui.state

sealed class LinkState(val ip: String = "") {
    class Connecting(ip: String): LinkState(ip)
    class Connected(ip: String): LinkState(ip)
    /**
     * Disconnect alone lets the IP be omitted.
     */
    class Disconnect(ip: String = ""): LinkState(ip)
    class Reconnect(ip: String, val isConnecting: Boolean): LinkState(ip)
}
