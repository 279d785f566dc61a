/*
 * Lists three link states with no per-state data, unlike LinkState.
 */
package com.telletro.frontpad.ui.state

enum class NettyLinkState {
    CONNECTED, DISCONNECT, RECONNECT
}
