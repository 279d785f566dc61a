package com.telletro.frontpad.control.event

/**
 * 前端连接客户端的状态，发起连接的时候为true，发起断开的时候为false
 */
class EventConnectAction(val ip: String = "", val isConnect: Boolean)
