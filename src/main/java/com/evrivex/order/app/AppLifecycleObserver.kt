/*
 * Logs app foreground and background changes: when the observed lifecycle owner starts or stops,
 * it uploads a matching message through LogReportManger.uploadLongConnectLog after the default
 * callback runs.
 */
package com.evrivex.order.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.telletro.frontpad.util.log.LogReportManger

/**
 * 应用的前台和后台切换监听
 *
 */
class AppLifecycleObserver: DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        LogReportManger.uploadLongConnectLog("应用回到前台")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        LogReportManger.uploadLongConnectLog("应用进入后台")
    }
}
