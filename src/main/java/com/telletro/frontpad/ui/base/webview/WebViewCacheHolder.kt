/*
 * Holds one WebView behind a weak reference so it can be reused. initWebView builds it when the
 * calling thread's message queue goes idle, and getInstance returns the held view or builds a new
 * one when none is held or the old one was collected.
 */
package com.telletro.frontpad.ui.base.webview

import android.app.Application
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import java.lang.ref.WeakReference

object WebViewCacheHolder {

    private var webViewRef: WeakReference<WebView>? = null

    fun initWebView(context: Application) {
        if (webViewRef == null) {
            Looper.myQueue().addIdleHandler {
                webViewRef = WeakReference(createWebView(context))
                // Returning false removes the idle handler, so it runs only once.
                false
            }
        }
    }

    fun getInstance(context: Context): WebView {
        if (webViewRef == null || webViewRef!!.get() == null) {
            webViewRef = WeakReference(createWebView(context))
        }
        return webViewRef!!.get()!!
    }

    private fun createWebView(context: Context): WebView {
        val webView = WebView(context)
        return webView
    }
}
