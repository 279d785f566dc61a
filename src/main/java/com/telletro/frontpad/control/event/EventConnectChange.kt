package com.telletro.frontpad.control.event

import com.telletro.frontpad.ui.state.NettyLinkState

/**
 * 远端客户端的连接状态改变时的回调
 */
class EventConnectChange(val state: NettyLinkState)
