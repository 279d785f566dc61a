/*
 * Performs one-time process setup when the application starts. onCreate first publishes the
 * instance through the companion context. It then registers a process lifecycle observer, installs
 * the default EventBus with a generated index, sets up logging before the apk cleanup that may
 * log, initialises shared factories and HTTP, starts the foreground service and prepares the
 * WebView.
 */
package com.telletro.frontpad.app

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import com.evrivex.order.app.AppLifecycleObserver
import com.telletro.frontpad.MainService
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.transfer.http.retrofit.HttpManager
import com.telletro.frontpad.ui.base.webview.WebViewCacheHolder
import com.telletro.frontpad.util.log.LocalLog
import java.io.File
import org.greenrobot.eventbus.EventBus

class MyApplication : Application() {

    companion object {
        private const val TAG = "MyApplication"
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        // The default bus can be installed only once per process; later getDefault calls use this
        // index.
        EventBus.builder()
            .addIndex(MyEventBusIndex())
            .installDefaultEventBus()
        initLog()
        initCache()
        SingletonFactory.init(this)
        HttpManager.init(this)
        startMainService()
        WebViewCacheHolder.initWebView(this)
    }

    // Removes a previously saved apk file and clears its stored path
    private fun initCache() {
        val apkPath = SPTools.getApkPath(context)
        if (!TextUtils.isEmpty(apkPath)) {
            try {
                File(apkPath).delete()
                // Cleared even when delete returns false, so a missing file is not retried on the
                // next start.
                SPTools.saveApkPath(context, "")
            } catch (e: Exception) {
                LocalLog.e(TAG, "delete apk error", e)
            }
        }
    }

    private fun initLog() {
        LocalLog.configure(this) {
            prefix = "KK"
        }
        LocalLog.i(TAG, "onCreate: 2026050816-/")
    }

    private fun startMainService() {
        startForegroundService(
            Intent(this, MainService::class.java)
        )
    }
}
